/*
 * Lets the user manage the groups of one course: it fetches the course's groups, each carrying its
 * members, lists the groups, and shows the selected group's members with an action panel. The user
 * can add or delete groups, add or deduct points for one member or a whole group, move a member
 * into a group, and open a picker to add ungrouped users. mCourseGroupList, mStudentList and
 * mSelectedGroupPosition are shared by every handler. Most changes are followed by
 * getData_CourseGroup, which refills the groups and reselects the same index. A points change for
 * a single member is instead patched into the local beans by changeUserPoints.
 */
package teacher.longke.com.teacher.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.adapter.CourseGroupAdapter2;
import teacher.longke.com.teacher.adapter.UserPointsAdapter;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.common.DialogHelper;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.http.MyCallBack;
import teacher.longke.com.teacher.http.MyCallListBack;
import teacher.longke.com.teacher.http.MyParams;
import teacher.longke.com.teacher.model.CallBaseModel;
import teacher.longke.com.teacher.model.CallListModel;
import teacher.longke.com.teacher.model.CourseGroupBean;
import teacher.longke.com.teacher.model.UserPointsBean;

/**
 * initDatas reads mCourseId, which initView fills from the intent, so initView has to run first.
 */
public class CourseStudentsActivity2 extends BaseActivity {

    private ListView mStudents;
    private ListView mCourseGroup;
    private TextView mAddGroup;
    private CourseGroupAdapter2 mCourseGroupAdapter;
    private UserPointsAdapter mStudentsAdapter;
    /**
     * Course id read from the "courseId" extra and sent with every course-level request; when it
     * is empty, initView returns before any listener or adapter is set up.
     */
    private String mCourseId;

    /**
     * Does nothing when context is null or courseId is empty, so this screen is only opened with a
     * course id, passed under the same "courseId" key that initView reads back.
     */
    public static void start(Context context, String courseId) {
        if (context == null || TextUtils.isEmpty(courseId))
            return;
        Intent intent = new Intent(context, CourseStudentsActivity2.class);
        intent.putExtra("courseId", courseId);
        context.startActivity(intent);
    }


    /**
     * Backing list shared with mStudentsAdapter and changed in place with clear and addAll, so the
     * adapter sees new rows after notifyDataSetChanged; it holds the selected group's members, not
     * every student in the course.
     */
    private List<UserPointsBean> mStudentList = new ArrayList<UserPointsBean>();
    /**
     * Backing list shared with mCourseGroupAdapter, emptied and refilled on each reload; each
     * entry carries the member list that selectedGroup and changeUserPoints read.
     */
    private List<CourseGroupBean> mCourseGroupList = new ArrayList<CourseGroupBean>();
    /**
     * Action panel for the selected group, hidden until selectedGroup finds a valid group.
     */
    private LinearLayout mGroupLayout;
    private TextView mGroupAddStudents;
    private TextView mGroupAddPoints;
    private TextView mGroupSubPoints;
    private TextView mGroupDel;
    private TextView mGroupName;
    private TextView mRanking;

    @Override
    public void initView() {
        setContentView(R.layout.activity_course_students_2);
        mRanking = (TextView) findViewById(R.id.tv_ranking);
        mStudents = (ListView) findViewById(R.id.activity_course_students_students);
        mCourseGroup = (ListView) findViewById(R.id.activity_course_students_group);
        mAddGroup = (TextView) findViewById(R.id.activity_course_students_add_group);
        mGroupLayout = (LinearLayout) findViewById(R.id.activity_course_students_group_layout);
        mGroupAddStudents = (TextView) findViewById(R.id.activity_course_students_add_students);
        mGroupAddPoints = (TextView) findViewById(R.id.activity_course_students_group_add_points);
        mGroupSubPoints = (TextView) findViewById(R.id.activity_course_students_group_sub_points);
        mGroupDel = (TextView) findViewById(R.id.activity_course_students_group_del);
        mGroupName = (TextView) findViewById(R.id.activity_course_students_group_name);
        mCourseId = getStringExtra("courseId");

        // Returning here leaves both adapters null; initDatas checks the same empty id and stops,
        // so no response callback ever touches a null adapter.
        if (TextUtils.isEmpty(mCourseId))
            return;

        mRanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseUserPointsRankingActivity.start(getThis(), mCourseId);
            }
        });

        mAddGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog_addGroup();
            }
        });

        //班级同学
        mStudentsAdapter = new UserPointsAdapter(getThis(), mStudentList);
        // Row actions arrive as one of the adapter's operation constants and are routed by
        // showDialog_student_operation.
        mStudentsAdapter.setOnUserPointsOperationListener(new UserPointsAdapter.OnUserPointsOperationListener() {
            @Override
            public void onClick(String userId, String courseId, int operationType) {
                // 1：则为加分  2：减分  3：分组
                showDialog_student_operation(userId, courseId, operationType);
            }
        });

        mStudents.setAdapter(mStudentsAdapter);


        //课程分组
        mCourseGroupAdapter = new CourseGroupAdapter2(this, mCourseGroupList);
        mCourseGroup.setAdapter(mCourseGroupAdapter);
        // Tapping a group row makes it the selected group and loads its members into the student
        // list.
        mCourseGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedGroup(position);
            }
        });

        //分组操作 加分
        mGroupAddPoints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getGroupId returns null when no group is loaded, so the button then does
                // nothing.
                String groupId = getGroupId();
                if (groupId != null) {
                    showDialog_group_operation(groupId, UserPointsAdapter.OPERATION_ADD);
                }
            }
        });

        //分组操作 减分
        mGroupSubPoints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String groupId = getGroupId();
                if (groupId != null) {
                    showDialog_group_operation(groupId, UserPointsAdapter.OPERATION_SUB);
                }
            }
        });

        //分组操作 删除
        mGroupDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String groupId = getGroupId();
                if (groupId != null) {
                    showDialog_group_operation(groupId, UserPointsAdapter.OPERATION_DEL);
                }
            }
        });

        //小组中添加新同学
        mGroupAddStudents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String groupId = getGroupId();
                // Request code 10086 is matched in onActivityResult, which reloads the groups when
                // the picker returns RESULT_OK.
                if (groupId != null)
                    SelectUnGroupingUserActivity.start(getThis(), mCourseId, groupId, 10086);
            }
        });


    }


    /**
     * 获取当前选中小组的id
     *
     * @return
     */
    public String getGroupId() {
        // Returns null for an empty list or a stale index, for example index 2 after a reload that
        // brought back only 2 groups.
        if (mCourseGroupList == null || mCourseGroupList.size() == 0 || mSelectedGroupPosition >= mCourseGroupList.size())
            return null;

        return mCourseGroupList.get(mSelectedGroupPosition).getId();
    }

    @Override
    public void initDatas() {
        if (TextUtils.isEmpty(mCourseId)) {
            toastUtils("信息有误");
            return;
        }
        // Loads groups with members; the first display selects index 0, the default value of
        // mSelectedGroupPosition.
        getData_CourseGroup();
    }

    /**
     * 当前选中的分组
     */
    public int mSelectedGroupPosition;


    /**
     * 选中小组
     *
     * @param position
     */
    public void selectedGroup(int position) {
        // Hides the panel and clears the members first, so an out-of-range position ends with an
        // empty member list and no panel.
        mGroupLayout.setVisibility(View.GONE);
        //先清除再添加所有班级同学
        mStudentList.clear();
        if (position >= mCourseGroupList.size()) {
            mStudentsAdapter.notifyDataSetChanged();
            // Falls back to the first group, for example when 3 groups shrink to 2 while index 2
            // was selected; the position != 0 check stops the recursion when the list is empty.
            if (position != 0)
                selectedGroup(0);
        } else {
            mSelectedGroupPosition = position;
            // Redraws the group rows after the selection changes.
            mCourseGroupAdapter.notifyDataSetChanged();

            CourseGroupBean courseGroupBean = mCourseGroupList.get(position);
            //小组操作集合中设置小组名称
            mGroupName.setText(courseGroupBean.getName());
            mGroupLayout.setVisibility(View.VISIBLE);
            // addAll copies the group's bean references into mStudentList, so a later clear leaves
            // the group's own list intact while point changes on a bean show in both.
            List<UserPointsBean> userPointsBeen = courseGroupBean.getUserPointsList();
            if (userPointsBeen == null || userPointsBeen.size() == 0) {
                mStudentsAdapter.notifyDataSetChanged();
            } else {
                mStudentList.addAll(userPointsBeen);
                mStudentsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 添加组对话框
     */
    public void showDialog_addGroup() {

        // The listener casts the clicked view to EditText, so it relies on showEditDialog passing
        // the input field; a name that is blank after trimming is rejected before any request.
        DialogHelper.showEditDialog(getThis(), "添加分组", null, "请输入组名", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText editText = (EditText) v;
                String strGroupName = editText.getText().toString().trim();
                if (TextUtils.isEmpty(strGroupName)) {
                    toastUtils("分组名称不能为空");
                    return;
                }
                http_addGroup(strGroupName);
            }
        });
    }

    /**
     * 为某个人选择分组
     */
    public void showDialog_selectGroup(final String userId) {

        showProgressDialog();
        // Fetches the groups again without the assemble flag instead of reusing mCourseGroupList;
        // the progress dialog is closed in onAfter.
        asyncHttp4Post(HttpUrl.CourseGroupList, MyParams.create("courseId", mCourseId).build(), new MyCallListBack<CourseGroupBean>() {
            @Override
            public TypeToken getType() {
                return new TypeToken<CallListModel<CourseGroupBean>>() {
                };
            }

            @Override
            public void onResponse(final List<CourseGroupBean> data) {

                if (data == null || data.size() == 0) {
                    toastUtils("无分组信息");
                    return;
                }

                // groupNames is index-aligned with data, so the dialog's which index picks
                // data.get(which) as the target group.
                String[] groupNames = new String[data.size()];
                for (int i = 0; i < data.size(); i++) {
                    groupNames[i] = data.get(i).getName();
                }

                new AlertDialog.Builder(getThis()).setTitle("选择分组").setItems(groupNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //将该用户分到所选小组
                        userGrouping(userId, data.get(which).getId());
                    }
                }).show();
            }

            @Override
            public void onError(String msg) {
                toastUtils(msg);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                closeProgressDialog();
            }
        });


    }


    /**
     * 删除分组对话框
     */
    public void showDialog_deleteGroup(final String groupId) {

        // The delete request is only sent after the user confirms in this dialog.
        DialogHelper.showDialog(getThis(), "提示", "确定要删除该小组吗？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                // This callback overrides no onAfter, so each outcome closes the progress dialog
                // itself.
                asyncHttp4Post(HttpUrl.DeleteCourseGroup, MyParams.create("groupId", groupId).build(), new MyCallBack<String>() {
                    @Override
                    public TypeToken getType() {
                        return new TypeToken<CallBaseModel<String>>() {
                        };
                    }

                    @Override
                    public void onResponse(String data) {
                        closeProgressDialog();
                        toastUtils("删除成功");
                        //在刷新数据
                        getData_CourseGroup();
                    }

                    @Override
                    public void onError(String msg) {
                        closeProgressDialog();
                        toastUtils(msg);
                    }
                });
            }
        });
    }

    public void userGrouping(String userId, String groupId) {
        // Sends course, user and target group together; on success the whole group list is
        // reloaded so the user shows up in the new group.
        asyncHttp4Post(HttpUrl.UserGrouping, MyParams.create("courseId", mCourseId).add("userId", userId).add("groupId", groupId).build(),
                new MyCallBack<String>() {
                    @Override
                    public TypeToken getType() {
                        return new TypeToken<CallBaseModel<String>>() {
                        };
                    }

                    @Override
                    public void onResponse(String data) {
                        closeProgressDialog();
                        toastUtils("操作成功");
                        getData_CourseGroup();
                    }

                    @Override
                    public void onError(String msg) {
                        closeProgressDialog();
                        toastUtils(msg);
                    }
                });
    }

    public void http_addGroup(String groupName) {
        showProgressDialog();
        asyncHttp4Post(HttpUrl.AddCourseGroup, MyParams.create("courseId", mCourseId).add("groupName", groupName).build(), new MyCallBack<String>() {
            @Override
            public TypeToken getType() {
                return new TypeToken<CallBaseModel<String>>() {
                };
            }

            @Override
            public void onResponse(String data) {
                // Reloading keeps the current selection index, so the new group appears in the
                // list without being selected.
                toastUtils("添加成功");
                closeProgressDialog();
                getData_CourseGroup();
            }

            @Override
            public void onError(String msg) {
                closeProgressDialog();
                toastUtils(msg);
            }
        });
    }

    /**
     * 获取课程分组数据
     */
    public void getData_CourseGroup() {

        showProgressDialog();
        // Sends assemble=true, unlike the fetch in showDialog_selectGroup; the members that
        // selectedGroup shows come from getUserPointsList of the beans in this response.
        asyncHttp4Post(HttpUrl.CourseGroupList, MyParams.create("courseId", mCourseId).add("assemble", String.valueOf(true)).build(), new MyCallListBack<CourseGroupBean>() {
            @Override
            public TypeToken getType() {
                return new TypeToken<CallListModel<CourseGroupBean>>() {
                };
            }

            @Override
            public void onResponse(List<CourseGroupBean> data) {
                // Refills the same list instance the adapter holds; a null or empty response
                // leaves it empty.
                mCourseGroupList.clear();
                if (data != null && data.size() != 0)
                    mCourseGroupList.addAll(data);

                mCourseGroupAdapter.notifyDataSetChanged();
                //默认选中
                selectedGroup(mSelectedGroupPosition);
            }

            @Override
            public void onError(String msg) {
                toastUtils(msg);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                closeProgressDialog();
            }
        });

    }

    /**
     * 适配器中的人员操作
     *
     * @param userId
     * @param courseId
     * @param operationType
     */
    public void showDialog_student_operation(final String userId, final String courseId, final int operationType) {

        // OPERATION_ADD is sent to the server as type 1 and OPERATION_SUB as type 4;
        // OPERATION_GROUPING opens the group picker, and any other value does nothing.
        if (operationType == UserPointsAdapter.OPERATION_ADD) {
            DialogHelper.showEditDialog(getThis(), "增加积分", null, "请输入增加的积分数量",
                    InputType.TYPE_CLASS_NUMBER, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EditText editText = (EditText) v;
                            String strPoints = editText.getText().toString().trim();
                            // points stays null when the text does not parse, such as an empty
                            // field, and addUserPointsDetail reports that as an input error.
                            Double points = null;
                            try {
                                points = Double.valueOf(strPoints);
                            } catch (Exception e) {
                            }
                            //参数: 用户id 课程id 积分类型 积分数量
                            addUserPointsDetail(userId, courseId, 1, points);
                        }
                    });
        } else if (operationType == UserPointsAdapter.OPERATION_SUB) {
            DialogHelper.showEditDialog(getThis(), "扣除积分", null, "请输入扣除的积分数量",
                    InputType.TYPE_CLASS_NUMBER, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EditText editText = (EditText) v;
                            String strPoints = editText.getText().toString().trim();
                            Double points = null;
                            try {
                                points = Double.valueOf(strPoints);
                            } catch (Exception e) {
                            }
                            //参数: 用户id 课程id 4：减去积分 积分数量
                            addUserPointsDetail(userId, courseId, 4, points);
                        }
                    });
        } else if (operationType == UserPointsAdapter.OPERATION_GROUPING) {
            //选择小组
            showDialog_selectGroup(userId);
        }
    }

    /**
     * @param groupId
     * @param operationType 1：加分  2：减分  4：删除
     */
    public void showDialog_group_operation(final String groupId, final int operationType) {
        // Uses the same mapping as the member actions, types 1 and 4 for points, with
        // OPERATION_DEL leading to a confirmation dialog.
        if (operationType == UserPointsAdapter.OPERATION_ADD) {
            DialogHelper.showEditDialog(getThis(), "小组增加积分", null, "请输入增加的积分数量",
                    InputType.TYPE_CLASS_NUMBER, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EditText editText = (EditText) v;
                            String strPoints = editText.getText().toString().trim();
                            Double points = null;
                            try {
                                points = Double.valueOf(strPoints);
                            } catch (Exception e) {
                            }
                            //参数: 课程分组id  积分类型 积分数量
                            addUserPointsDetailAtCourseGroup(groupId, 1, points);
                        }
                    });
        } else if (operationType == UserPointsAdapter.OPERATION_SUB) {
            DialogHelper.showEditDialog(getThis(), "小组扣除积分", null, "请输入扣除的积分数量",
                    InputType.TYPE_CLASS_NUMBER, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EditText editText = (EditText) v;
                            String strPoints = editText.getText().toString().trim();
                            Double points = null;
                            try {
                                points = Double.valueOf(strPoints);
                            } catch (Exception e) {
                            }
                            //参数: 课程分组id  积分类型 积分数量
                            addUserPointsDetailAtCourseGroup(groupId, 4, points);
                        }
                    });
        } else if (operationType == UserPointsAdapter.OPERATION_DEL) {
            //删除小组
            showDialog_deleteGroup(groupId);
        }
    }

    /**
     * 增加用户积分
     *
     * @param userId
     * @param courseId
     * @param pointsType
     * @param points
     */
    public void addUserPointsDetail(final String userId, String courseId, final int pointsType, Double points) {

        // The direction of the change is carried by pointsType, so the amount must be positive:
        // "0" parses to 0.0 and "-3" to -3.0, and both are rejected.
        if (points == null) {
            toastUtils("输入有误");
            return;
        }
        if (points <= 0) {
            toastUtils("分数必须大于0");
            return;
        }

        showProgressDialog();
        // The amount is sent through Double.toString, so an input of "5" goes out as "5.0".
        asyncHttp4Post(HttpUrl.AddPointsDetails, MyParams.create("userId", userId).add("courseId", courseId).add("type", String.valueOf(pointsType)).add("points", points.toString()).build(), new MyCallBack<UserPointsBean>() {
            @Override
            public TypeToken getType() {
                return new TypeToken<CallBaseModel<UserPointsBean>>() {
                };
            }

            @Override
            public void onResponse(UserPointsBean data) {
                if (pointsType == 1)
                    toastUtils("加分成功");
                else if (pointsType == 4)
                    toastUtils("扣分成功");
                // The response bean carries the member's new total, which changeUserPoints writes
                // into the local beans without reloading the groups.
                changeUserPoints(userId, data);
            }

            @Override
            public void onError(String msg) {
                toastUtils(msg);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                closeProgressDialog();
            }
        });

    }


    /**
     * 增加小组积分
     *
     * @param groupId
     * @param pointsType
     * @param points
     */
    public void addUserPointsDetailAtCourseGroup(String groupId, final int pointsType, Double points) {

        // Same checks as addUserPointsDetail: a parse failure gives null, and values of 0 or less
        // are rejected before any request.
        if (points == null) {
            toastUtils("输入有误");
            return;
        }
        if (points <= 0) {
            toastUtils("分数比如大于0");
            return;
        }

        showProgressDialog();
        // Sends no course id; the group id alone identifies the target.
        asyncHttp4Post(HttpUrl.AddPointsDetailsAtCourseGroup, MyParams.create("groupId", groupId).add("type", String.valueOf(pointsType)).add("points", points.toString()).build(), new MyCallBack<UserPointsBean>() {
            @Override
            public TypeToken getType() {
                return new TypeToken<CallBaseModel<UserPointsBean>>() {
                };
            }

            @Override
            public void onResponse(UserPointsBean data) {
                closeProgressDialog();
                if (pointsType == 1)
                    toastUtils("加分成功");
                else if (pointsType == 4)
                    toastUtils("扣分成功");
                // Unlike the single-member path, the result is not patched locally; the whole
                // group list is reloaded.
                getData_CourseGroup();
            }

            @Override
            public void onError(String msg) {
                closeProgressDialog();
                toastUtils(msg);
            }
        });
    }


    /**
     * 改变某人的积分积分
     *
     * @param userId
     * @param userPointsBean
     */
    public void changeUserPoints(String userId, UserPointsBean userPointsBean) {
        // 只能对 班级所有同学，小组信息中 进行积分操作

        if (userPointsBean == null)
            return;
        //返回的新积分
        double points = userPointsBean.getPoints();
        //在班级同学集合中进行遍历
        for (int i = 0; i < mStudentList.size(); i++) {
            // Beans in mStudentList are the same objects as the selected group's, so this update
            // already shows in that group; the loop below covers copies in the other groups.
            if (TextUtils.equals(mStudentList.get(i).getFkUserId(), userId)) {
                mStudentList.get(i).setPoints(points);
                mStudentsAdapter.notifyDataSetChanged();
                break;
            }
        }
        //小组信息中
        for (int i = 0; i < mCourseGroupList.size(); i++) {
            List<UserPointsBean> userPoints = mCourseGroupList.get(i).getUserPointsList();
            if (userPoints == null || userPoints.size() == 0)
                continue;
            //遍历
            for (int j = 0; j < userPoints.size(); j++) {
                if (TextUtils.equals(userPoints.get(j).getFkUserId(), userId)) {
                    userPoints.get(j).setPoints(points);
                    mCourseGroupAdapter.notifyDataSetChanged();
                    break;
                }
            }

        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //刷新小组信息
        if (requestCode == 10086 && resultCode == Activity.RESULT_OK) {
            // A cancelled picker or any other request code leaves the loaded groups as they are.
            getData_CourseGroup();
        }
    }
}
