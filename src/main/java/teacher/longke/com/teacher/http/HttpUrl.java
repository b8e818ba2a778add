/*
 * Holds the app's server endpoint strings. Most are absolute URLs, formed when the class
 * initializes by joining BASE_URL with a path. A few hold only a path and need a base prepended by
 * whoever uses them: ORDER_CHANGE_STATE, HOME_SYSTEM_NOTIFY, VIDEO_COMMENT_ADD, genghuan and
 * addqun. Java runs static initializers top to bottom, so BASE_URL is resolved once, before every
 * field that reads it. After that, each absolute string stays as it was built.
 */
package teacher.longke.com.teacher.http;

public class HttpUrl {
    /**
     * These four constants are candidate server roots; only BASE_URL_TEST_0 is read in this class,
     * as the fallback for BASE_URL.
     */
    public final static String BASE_URL_TEST_0="http://203.0.113.1:8080/skl";
    public final static String BASE_URL_TEST_1="http://192.168.113.1:8080/skl";
    public final static String BASE_URL_TEST_2="http://10.9.254.12:8080/skl";
    public final static String BASE_URL_TEST_3="http://192.168.12.191:8080/skl";

    /**
     * A compile-time constant holding a relative path; javac copies its value into code that reads
     * it, so changing it means recompiling those callers.
     */
    public final static String ORDER_CHANGE_STATE="/order/setOrderComment";
    /** 获取系统通知列表 */
    public final static String HOME_SYSTEM_NOTIFY="/messageCenter/querySysMessageList";


    /**
     * Reads the system property teacher.base.url and falls back to BASE_URL_TEST_0 when it is
     * unset, so by default LOGIN becomes BASE_URL_TEST_0 + "/user/login". BASE_URL is not final,
     * but every later field copies its value during class loading. Assigning BASE_URL afterwards
     * therefore changes none of the URLs already built, so the property must be set before HttpUrl
     * is first used.
     */
    public static String BASE_URL=System.getProperty("teacher.base.url", BASE_URL_TEST_0);

    /*
    LOGIN 登录
     */
    public static  String LOGIN=BASE_URL+"/user/login";
    /*
    EDITPWD 修改密码
     */
    public static String EDITPWD=BASE_URL+"/user/changePassword";

    /*
    LunBo 轮播
     */
    public static String LunBo=BASE_URL+"/system/queryCircleAds";

    /*
    EDITPWDBYPHONE 找回密码修改密码验证
     */
    public static String EDITPWDBYPHONE=BASE_URL+"/user/changePasswordByPhone";

    /*
    Commit  提现
     */
    public static String Commit=BASE_URL+"/useraccount/addUserAccountCash";
    /*
    TiXianList 提现记录列表
     */
    public static String TiXianList=BASE_URL+"/useraccount/queryUserAccountCashForUser";
    /*
    MYATTENTION 我的关注
     */
    public static String MYATTENTION=BASE_URL+"/attention/queryAttentionsFromMe";
    /*
    CANCELATTENTION 取消关注
     */
    public static String CANCELATTENTION=BASE_URL+"/attention/cancelAttention";
    /*
    ADDATTENTION  添加关注
     */
    public static String ADDATTENTION=BASE_URL+"/attention/addAttentionFromUserToUser";

    public static String SENDCODE=BASE_URL+"/sms/sendPhoneValidCode";

    public static String CourseList=BASE_URL+"/course/queryCoursesForTeacher";
    public static String ApplyFriend=BASE_URL+"/messageCenter/sendMakeFriendApply";
    public static String HomeWorkList=BASE_URL+"/courseHomeworkIssue/queryCourseHomeworkIssueByCourseId";
    public static String StudentHomeWorkList=BASE_URL+"/courseHomeworkIssue/queryStudentCourseHomeworkAnswerList";
    public static String unfinish=BASE_URL+"/courseHomeworkIssue/queryNotApplyListByHomeworkId";
    public static String CommitHomeWork=BASE_URL+"/courseHomeworkIssue/addCourseHomeworkIssue";
    public static String DelHomeWork=BASE_URL+"/courseHomeworkIssue/delCourseHomeworkIssue";
    public static String VideoRoomList=BASE_URL+"/videoCourse/queryVideoCourseByConditions";
    public static String VideoDetail=BASE_URL+"/videoCourse/queryVideoCourseDetail";
    public static String ShopDetail=BASE_URL+"/videoCourse/queryVideoStore";
    public static String VideoCourseList=BASE_URL+"/videoCourse/queryCourseComments";
    public static String CourseDetail=BASE_URL+"/course/queryCourseDetail";
    public static String MessageNoticeList=BASE_URL+"/messageCenter/queryMakeFriendApplyList";
    public static String ResolveMakeFriendApply=BASE_URL+"/messageCenter/resolveMakeFriendApply";
    public static String FriendsList=BASE_URL+"/chat/queryMyFriends";
    public static String FriendDetail=BASE_URL+"/chat/queryFriendInfo";
    public static String DelFriend=BASE_URL+"/chat/deleteChatFriend";
    public static String MyGroupCommucation=BASE_URL+"/chat/queryMyChatGroupsForUser";
    public static String Check=BASE_URL+"/chat/queryMembersOfGroup";
    public static String MyGroupDetail=BASE_URL+"/chat/queryChatGroupInfo";
    /**
     * Final, yet not a compile-time constant, because BASE_URL comes from System.getProperty; it
     * is computed during class loading like its neighbours and cannot be reassigned. ExitGroup
     * below is built from the same path, so both names point at one endpoint.
     */
    public static final String DISCUSS_GROUP_REMOVE=HttpUrl.BASE_URL+"/chat/removeMembers";
    public static String OrderList=BASE_URL+"/order/queryOrderListByCondition";
    public static String DeleteOrder=BASE_URL+"/order/deleteOrder";
    public static String OrderDetail=BASE_URL+"/order/queryOrderDetail";
    public static String PriceList=BASE_URL+"/videoCourse/submitVideoVipOrderShowAdd";
    public static String PayVip=BASE_URL+"/videoCourse/submitVideoVipOrder";
    public static String Alipay=BASE_URL+"/alipay/payOrder";
    public static String BuyVideo=BASE_URL+"/videoCourse/submitVideoOrder";
    public static String MyVideo=BASE_URL+"/videoCourse/queryMyVideosByCondition";
    public static String MyVip=BASE_URL+"/videoCourse/queryMyVideoVipInfo";
    public static String Sign=BASE_URL+"/sign/checkTodayHadSignIn";
    public static String AddSign=BASE_URL+"/sign/addSign";
    public static String ChaXunTeacher=BASE_URL+"/teacher/queryTeacherInfo";
    public static String Advise=BASE_URL+"/system/addFeedback";
    public static String CommentList=BASE_URL+"/course/queryCourseComments";
    public static String FileUpload=BASE_URL+"/file/uploadFile";
    public static String AddHomeWork=BASE_URL+"/courseHomeworkIssue/addCourseHomeworkIssue";
    public static String PlayVideo=BASE_URL+"/videoCourse/playVideoCourse";
    public static String HomeWorkDetail=BASE_URL+"/courseHomeworkIssue/geCourseHomeworkIssueDetailById";
    public static String DelWatch=BASE_URL+"/videoCourse/removeWatchVideoCourse";
    public static String DelDownload=BASE_URL+"/videoCourse/removeDownloadVideoCourse";
    public static String StudentHomeWorkDetail=BASE_URL+"/courseHomeworkIssue/getCourseHomeworkAnswerById";
    public static String ReplyList=BASE_URL+"/courseHomeworkIssue/queryCourseHomeworkReplyList";
    public static String TeacherReply=BASE_URL+"/courseHomeworkIssue/replyStudentCourseHomeworkAnswer";
    public static String Wx=BASE_URL+"/wechatPay/payOrder";
    public static String getToken=BASE_URL+"/user/getRongYunToken";
    public static String EditMessage=BASE_URL+"/teacher/modifyTeacherInfoByTeacher";

    /**
     * Writing HttpUrl.BASE_URL reads the same field as a bare BASE_URL; the class prefix makes no
     * difference to the value.
     */
    public static String ORDER_COMMENT_ADD = HttpUrl.BASE_URL + "/good/addGoodComment";
    public static String ORDER_SURE_RECEIVE = HttpUrl.BASE_URL + "/order/confirmReceive";
    public static String ORDER_REQUEST_BACK_REASON = HttpUrl.BASE_URL + "/order/applyReturnGood";

    public static String ExitGroup=BASE_URL+"/chat/removeMembers";

    /**
     * These three hold relative paths like ORDER_CHANGE_STATE, so a caller must add a server root
     * before sending a request.
     */
    public static final String VIDEO_COMMENT_ADD = "/videoCourse/addCourseComment";
    public static final String genghuan = "/chat/updateChatGroupAdmin";
    public static final String addqun = "/chat/addChatGroups";

    /**
     * Produces the same URL as PayVip; if that path changes, both fields have to change together.
     */
    public static String BuyVip=BASE_URL+"/videoCourse/submitVideoVipOrder";
    public static String MyAccount=HttpUrl.BASE_URL+"/useraccount/queryUserAccount";

    public static String DownloadVideo=BASE_URL+"/videoCourse/downloadVideoCourse";
    public static String EditIntro=HttpUrl.BASE_URL+"/chat/updateChatGroup";

    public static String UnAdd=HttpUrl.BASE_URL+"/chat/queryOtherStudents";//陌生学员接口
    public static String Add=HttpUrl.BASE_URL+"/chat/addMembers";//添加学员

    /**
     * Produces the same URL as DeleteOrder, so both must be kept in step if the order-delete path
     * moves.
     */
    public static String  Del=HttpUrl.BASE_URL+"/order/deleteOrder";
    /**
     * Final but computed during class loading, and built from the same path as unfinish; a path
     * change has to be made in both.
     */
    public static final String UnFinish = HttpUrl.BASE_URL + "/courseHomeworkIssue/queryNotApplyListByHomeworkId";
    public static String ORG_ALL_COURSES_FOR_TEACHER = BASE_URL + "/course/queryOrgAllCoursesForTeacher";
    //搜索
    public static String SearchUser=BASE_URL+"/user/searchUser";

    //通用
    public static String   RequirementGroup=BASE_URL+"/requirement/queryRequirementGroup";
    //购买视频页查询群组信息
    public static String VideoCourseGroup=BASE_URL+"/videoCourse/queryVideoCourseGroup";
    //分享页网址链接
    public static String OrgActivityShareUrl=BASE_URL+"/share/queryOrgActivityShareUrl";
    public static String OrgCourseShareUrl=BASE_URL+"/share/queryOrgCourseShareUrl";
    public static String VideoCourseShareUrl=BASE_URL+"/share/queryVideoCourseShareUrl";

    public static String UserPointsList=BASE_URL+"/userPoints/queryUserPointsList";//积分兑换和签到功能，查询答疑积分
    public static String AddPointsDetails=BASE_URL+"/userPoints/addPointsDetails";//答疑回答扣分

    public static String AddPointsDetailsAtCourseGroup=BASE_URL+"/userPoints/addPointsDetailsAtCourseGroup";//课程分享埋点，加积分
    public static String CourseGroupList=BASE_URL+"/userPoints/queryCourseGroupList";//查询群组积分记录列表

    public static String DownloadDirList=BASE_URL+"/videoCourse/queryDownloadDirList";//我的下载列表页面
    public static String AddDownloadDir=BASE_URL+"/videoCourse/addDownloadDir";//新增下载目录

    public static String downloadDir=BASE_URL+"/videoCourse/downloadDir";//更改课程所属目录

    public static String AddCourseGroup=BASE_URL+"/userPoints/addCourseGroup";//积分加群组
    public static String UserGrouping=BASE_URL+"/userPoints/userGrouping";//集合分组
    public static String DeleteCourseGroup=BASE_URL+"/userPoints/deleteCourseGroup";//删除群组
    public static String PointsRankingForCourse=BASE_URL+"/userPoints/userPointsRankingForCourse";//当前课程浏览和分享榜单

    /**
     * Produces the same URL as LunBo, so either name reaches the same endpoint.
     */
    public static  String CircleAds= BASE_URL+ "/system/queryCircleAds";//首页轮换广告
    public static  String UsersGrouping= BASE_URL+ "/userPoints/usersGrouping";//按条件进行多个用户分组
 public static  String OnlineEduAd= BASE_URL+ "/videoCourse/queryOnlineEduAd";//线上教育广告首页
 public static  String useCourseCouponCode= BASE_URL+ "/videoCourse/useCourseCouponCode";//验证课程优惠券编码
}
