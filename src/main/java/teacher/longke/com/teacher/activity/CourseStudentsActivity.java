/*
 * Shows one course's students in two views: a flat list of every student with points, and an
 * expandable list of groups with their members. From here the teacher can change points, create
 * and delete groups, and move a student into a group. The course id from the launching intent is
 * the key for every request. Clicks in either adapter come back through listener callbacks to
 * showDialog_student_operation or showDialog_group_operation, which open an input or choice dialog
 * and then post to the server. On success the code either patches the loaded lists in place or
 * refetches them, and each refill is followed by notifyDataSetChanged.
 */
package teacher.longke.com.teacher.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.adapter.CourseGroupAdapter;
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

public class CourseStudentsActivity extends BaseActivity {
    /**
     * Read from the "courseId" extra in initView; when it is empty no listeners or adapters are
     * set up and initDatas makes no requests.
     */
    private String mCourseId;
    private TextView mRanking;
    private ListView mStudents;
    private ExpandableListView mCourseGroup;
    private UserPointsAdapter mStudentsAdapter;
    private CourseGroupAdapter mCourseGroupAdapter;
    private TextView mAddGroup;
    /**
     * The instances handed to the adapters in initView are never replaced; response handlers
     * refill them with clear and addAll and then notify the adapter.
     */
    private List<UserPointsBean> mStudentList = new ArrayList<>();
    private List<CourseGroupBean> mCourseGroupList = new ArrayList<>();

    /**
     * Launches the screen only when a context and a non-empty course id are given; otherwise the
     * call silently does nothing.
     */
    public static void start(Context context, String courseId) {
        if (context != null && !TextUtils.isEmpty(courseId)) {
            Intent intent = new Intent(context, CourseStudentsActivity.class);
            intent.putExtra("courseId", courseId);
            context.startActivity(intent);
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_course_students);
        mRanking = (TextView) findViewById(R.id.tv_ranking);
        mStudents = (ListView) findViewById(R.id.activity_course_students_students);
        mCourseGroup = (ExpandableListView) findViewById(R.id.activity_course_students_group);
        mAddGroup = (TextView) findViewById(R.id.activity_course_students_add_group);
        // Everything below, including both adapters, is set up only for a non-empty id, so the
        // request methods that touch mStudentsAdapter or mCourseGroupAdapter must not run when the
        // id is empty.
        mCourseId = getStringExtra("courseId");
        if (!TextUtils.isEmpty(mCourseId)) {
            mRanking.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CourseUserPointsRankingActivity.start(getThis(), mCourseId);
                }
            });
            mAddGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDialog_addGroup();
                }
            });
            //班级全部学生
            mStudentsAdapter = new UserPointsAdapter(getThis(), mStudentList);
            // Student rows report an operation code; the same dispatcher also serves students
            // clicked inside a group below.
            mStudentsAdapter.setOnUserPointsOperationListener(new UserPointsAdapter.OnUserPointsOperationListener() {
                @Override
                public void onClick(String userId, String courseId, int pointsType) {
                    showDialog_student_operation(userId, courseId, pointsType);
                }
            });
            mStudents.setAdapter(mStudentsAdapter);
            //分组
            mCourseGroupAdapter = new CourseGroupAdapter(getThis(), mCourseGroupList);
            mCourseGroupAdapter.setOnUserPointsOperationListener(new CourseGroupAdapter.OnUserPointsOperationListener() {
                @Override
                public void onClick_student(String userId, String courseId, int pointsType) {
                    showDialog_student_operation(userId, courseId, pointsType);
                }

                @Override
                public void onClick_group(String groupId, int pointsType) {
                    showDialog_group_operation(groupId, pointsType);
                }
            });
            mCourseGroup.setAdapter(mCourseGroupAdapter);
            // 分组始终展开，点击不折叠
            mCourseGroup.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                    // Returning true consumes the header tap, so a group can neither collapse nor
                    // expand by click; getData_CourseGroup expands each group after every refill
                    // instead.
                    return true;
                }
            });
        }
    }

    @Override
    public void initDatas() {
        // With no id it shows an error toast and skips both loads, which also keeps the request
        // callbacks away from the adapters that initView left unset.
        if (TextUtils.isEmpty(mCourseId)) {
            toastUtils("信息有误");
        } else {
            getData_Students();
            getData_CourseGroup();
        }
    }

    /**
     * 获取班级全部学生
     */
    public void getData_Students() {
        // The progress dialog opened here is closed in onAfter, so it is dismissed whether the
        // request succeeds or fails.
        showProgressDialog();
        asyncHttp4Post(HttpUrl.UserPointsList, MyParams.create("courseId", mCourseId).build(), new MyCallListBack<UserPointsBean>() {
            @Override
            public TypeToken getType() {
                return new TypeToken<CallListModel<UserPointsBean>>() {
                };
            }

            @Override
            public void onResponse(List<UserPointsBean> data) {
                // A null or empty response still clears the list, so a course with no students
                // shows an empty list rather than stale rows.
                mStudentList.clear();
                if (data != null && data.size() != 0) {
                    mStudentList.addAll(data);
                }
                mStudentsAdapter.notifyDataSetChanged();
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
     * 添加 分组
     */
    public void showDialog_addGroup() {
        // The click listener casts the view it receives to EditText, so it relies on the dialog
        // helper passing the input field. A blank or whitespace-only name is rejected before any
        // request is made.
        DialogHelper.showEditDialog(getThis(), "添加分组", null, "请输入组名", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strGroupName = ((EditText) view).getText().toString().trim();
                if (TextUtils.isEmpty(strGroupName)) {
                    toastUtils("分组名称不能为空");
                } else {
                    http_addGroup(strGroupName);
                }
            }
        });
    }

    /**
     * 操作  学生
     *
     * @param userId
     */
    public void showDialog_selectGroup(final String userId) {
        // 服务器获取
        showProgressDialog();
        // Unlike getData_CourseGroup, this request omits the assemble parameter; only each group's
        // name and id are used here, to build a choice list.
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
                } else {
                    // Names are copied in list order so that the index a tap returns in which maps
                    // straight back to data; for example, tapping the second name moves the
                    // student into the group with id data.get(1).getId().
                    String[] groupNames = new String[data.size()];
                    for (int i = 0; i < data.size(); i++) {
                        groupNames[i] = data.get(i).getName();
                    }
                    new AlertDialog.Builder(getThis())
                            .setTitle("选择分组")
                            .setItems(groupNames, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    userGrouping(userId, data.get(which).getId());
                                }
                            })
                            .show();
                }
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
     * 操作  分组
     *
     * @param groupId
     */
    public void showDialog_deleteGroup(final String groupId) {

        // Deletion needs a confirmation tap; after the server accepts, the groups are reloaded so
        // the removed group disappears from the expandable list.
        DialogHelper.showDialog(getThis(), "提示", "确定要删除该小组吗？", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showProgressDialog();
                asyncHttp4Post(HttpUrl.DeleteCourseGroup, MyParams.create("groupId", groupId).build(), new MyCallBack<String>() {
                    @Override
                    public TypeToken getType() {
                        return new TypeToken<CallBaseModel<String>>() {
                        };
                    }

                    @Override
                    public void onResponse(String data) {
                        // Here the progress dialog is closed in both onResponse and onError, since
                        // this callback has no onAfter override.
                        closeProgressDialog();
                        toastUtils("删除成功");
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

    /**
     * 学生分组设置
     *
     * @param userId
     * @param groupId
     */
    public void userGrouping(String userId, String groupId) {
        // Sends course, student and target group together; on success only the group list is
        // reloaded and the flat student list is left as it is.
        asyncHttp4Post(HttpUrl.UserGrouping, MyParams.create("courseId", mCourseId).add("userId", userId).add("groupId", groupId).build(), new MyCallBack<String>() {
            @Override
            public TypeToken getType() {
                return new TypeToken<CallBaseModel<String>>() {
                };
            }

            @Override
            public void onResponse(String data) {
                closeProgressDialog();
                toastUtils("操作成功");
                getData_CourseGroup();//刷新 课程分组
            }

            @Override
            public void onError(String msg) {
                closeProgressDialog();
                toastUtils(msg);
            }
        });
    }

    /**
     * 添加 某班级 分组
     *
     * @param groupName
     */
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
                // Refetching the groups after the add makes the new group appear with the data the
                // server returns rather than a locally built entry.
                toastUtils("添加成功");
                closeProgressDialog();
                getData_CourseGroup();//刷新 课程分组
            }

            @Override
            public void onError(String msg) {
                closeProgressDialog();
                toastUtils(msg);
            }
        });
    }

    /**
     * 获取某班级 小组
     */
    public void getData_CourseGroup() {
        showProgressDialog();
        // The assemble flag is sent as the string "true" from String.valueOf(true). This is the
        // only request that fills mCourseGroupList, whose member lists changeUserPoints later
        // walks.
        asyncHttp4Post(HttpUrl.CourseGroupList, MyParams.create("courseId", mCourseId).add("assemble", String.valueOf(true)).build(), new MyCallListBack<CourseGroupBean>() {
            @Override
            public TypeToken getType() {
                return new TypeToken<CallListModel<CourseGroupBean>>() {
                };
            }

            @Override
            public void onResponse(List<CourseGroupBean> data) {
                mCourseGroupList.clear();
                if (data != null && data.size() != 0) {
                    mCourseGroupList.addAll(data);
                }
                mCourseGroupAdapter.notifyDataSetChanged();
                // An ExpandableListView starts its groups collapsed and header taps are blocked,
                // so every group is expanded here after each refill. The count is read after
                // notifyDataSetChanged so it reflects the new data.
                int groupCount = mCourseGroupAdapter.getGroupCount();
                for (int i = 0; i < groupCount; i++) {
                    mCourseGroup.expandGroup(i);
                }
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
     * 积分操作 类型选择  学生
     * 1加分 2扣分 3组操作
     *
     * @param userId
     * @param pointsType
     */
    public void showDialog_student_operation(final String userId, final String courseId, int pointsType) {
        // Maps the adapter's operation codes to actions: add and subtract open a number-only input
        // dialog and send server type 1 or 4, and the grouping code opens the group picker. Any
        // other code does nothing.
        if (pointsType == UserPointsAdapter.OPERATION_ADD) {
            DialogHelper.showEditDialog(getThis(), "增加积分", null, "请输入增加的积分数量", InputType.TYPE_CLASS_NUMBER, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String strPoints = ((EditText) view).getText().toString().trim();
                    // Parse failures, such as an empty field, are swallowed and leave points null,
                    // which addUserPointsDetail reports as invalid input; for example "5" becomes
                    // 5.0, while "" stays null.
                    Double points = null;
                    try {
                        points = Double.valueOf(strPoints);
                    } catch (Exception e) {
                    }
                    addUserPointsDetail(userId, courseId, 1, points);
                }
            });
        } else if (pointsType == UserPointsAdapter.OPERATION_SUB) {
            DialogHelper.showEditDialog(getThis(), "扣除积分", null, "请输入扣除的积分数量", InputType.TYPE_CLASS_NUMBER, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String strPoints = ((EditText) view).getText().toString().trim();
                    Double points = null;
                    try {
                        points = Double.valueOf(strPoints);
                    } catch (Exception e) {
                    }
                    // Subtraction sends type 4 with a positive amount, so the direction of the
                    // change is carried by the type, not by the sign of the number.
                    addUserPointsDetail(userId, courseId, 4, points);
                }
            });
        } else if (pointsType == UserPointsAdapter.OPERATION_GROUPING) {
            // Grouping first fetches the current groups from the server, then shows the picker
            // only if at least one exists.
            showDialog_selectGroup(userId);
        }
    }

    /**
     * 积分操作 类型选择  组
     * 1加分 2扣分 4删除组
     *
     * @param groupId
     * @param pointsType
     */
    public void showDialog_group_operation(final String groupId, int pointsType) {
        // Same pattern for a group, but the third choice is the delete code rather than grouping.
        if (pointsType == UserPointsAdapter.OPERATION_ADD) {
            DialogHelper.showEditDialog(getThis(), "小组增加积分", null, "请输入增加的积分数量", InputType.TYPE_CLASS_NUMBER, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String strPoints = ((EditText) view).getText().toString().trim();
                    Double points = null;
                    try {
                        points = Double.valueOf(strPoints);
                    } catch (Exception e) {
                    }
                    addUserPointsDetailAtCourseGroup(groupId, 1, points);//表示 组加分
                }
            });
        } else if (pointsType == UserPointsAdapter.OPERATION_SUB) {
            DialogHelper.showEditDialog(getThis(), "小组扣除积分", null, "请输入扣除的积分数量", InputType.TYPE_CLASS_NUMBER, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String strPoints = ((EditText) view).getText().toString().trim();
                    Double points = null;
                    try {
                        points = Double.valueOf(strPoints);
                    } catch (Exception e) {
                    }
                    addUserPointsDetailAtCourseGroup(groupId, 4, points);//表示 组扣分
                }
            });
        } else if (pointsType == UserPointsAdapter.OPERATION_DEL) {
            showDialog_deleteGroup(groupId);
        }
    }

    /**
     * 设置 某学生积分
     *
     * @param userId
     * @param courseId
     * @param pointsType 1加分 4减分
     * @param points
     */
    public void addUserPointsDetail(final String userId, final String courseId, final int pointsType, final Double points) {
        // Input is validated here rather than in the dialogs: null means the text did not parse,
        // and zero or negative amounts are refused, so entries such as 0 never reach the server.
        if (points == null) {
            toastUtils("输入有误");
        } else if (points <= 0.00) {
            toastUtils("分数比如大于0");
        } else {
            showProgressDialog();

            // The Double is sent through toString, so an entry of 5 goes out as "5.0" and 2.5 as
            // "2.5".
            asyncHttp4Post(HttpUrl.AddPointsDetails, MyParams.create("userId", userId).add("courseId", courseId).add("type", String.valueOf(pointsType)).add("points", points.toString()).build(), new MyCallBack<UserPointsBean>() {

                @Override
                public TypeToken getType() {
                    return new TypeToken<CallBaseModel<UserPointsBean>>() {
                    };
                }

                @Override
                public void onResponse(final UserPointsBean data) {
                    if (pointsType == 1) {
                        toastUtils("加分成功");
                    } else if (pointsType == 4) {
                        toastUtils("扣分成功");
                    }
                    // The response carries the student's updated points, which are written into
                    // the loaded lists instead of refetching them; a null response leaves the
                    // lists unchanged.
                    changeUserPoints(userId, data);//改变 某学生的积分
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
    }

    /**
     * 设置 小组积分
     *
     * @param groupId
     * @param pointsType 1加分 4减分
     * @param points
     */
    public void addUserPointsDetailAtCourseGroup(final String groupId, final int pointsType, final Double points) {
        if (points == null) {
            toastUtils("输入有误");
        } else if (points <= 0.00) {
            toastUtils("分数比如大于0");
        } else {
            showProgressDialog();
            // Unlike the single-student path, this callback has no onAfter override and closes the
            // progress dialog itself in onResponse and onError.
            asyncHttp4Post(HttpUrl.AddPointsDetailsAtCourseGroup, MyParams.create("groupId", groupId).add("type", String.valueOf(pointsType)).add("points", points.toString()).build(), new MyCallBack<UserPointsBean>() {
                @Override
                public TypeToken getType() {
                    return new TypeToken<CallBaseModel<UserPointsBean>>() {
                    };
                }

                @Override
                public void onResponse(final UserPointsBean data) {
                    closeProgressDialog();
                    if (pointsType == 1) {
                        toastUtils("加分成功");
                    } else if (pointsType == 4) {
                        toastUtils("扣分成功");
                    }
                    // The response is not used to patch rows; both lists are refetched so the
                    // displayed points come from the server.
                    getData_Students();//刷新 班级全部学生
                    getData_CourseGroup();//刷新 课程分组
                }

                @Override
                public void onError(String msg) {
                    closeProgressDialog();
                    toastUtils(msg);
                }
            });
        }
    }

    /**
     * 更改===展现数据
     *
     * @param userId
     * @param userPointsBean
     */
    public void changeUserPoints(String userId, final UserPointsBean userPointsBean) {
        // Matches rows by getFkUserId against the id the operation started with, and sets each
        // matching row to the points value from the response.
        if (userPointsBean == null) {
            return;
        }
        double points = userPointsBean.getPoints();//积分
        // In the flat list only the first matching row is updated before the loop breaks.
        for (int i = 0; i < mStudentList.size(); i++) {
            if (TextUtils.equals(mStudentList.get(i).getFkUserId(), userId)) {
                mStudentList.get(i).setPoints(points);
                mStudentsAdapter.notifyDataSetChanged();
                break;
            }
        }
        // Each group is searched separately, and the inner break stops at the first match in that
        // group only, so a student listed in more than one group is updated in each. Groups with
        // null or empty member lists are skipped.
        for (int j = 0; j < mCourseGroupList.size(); j++) {
            List<UserPointsBean> userPoints = mCourseGroupList.get(j).getUserPointsList();
            if (userPoints == null || userPoints.size() == 0) {
                continue;
            }
            for (int i = 0; i < userPoints.size(); i++) {
                UserPointsBean userPointsBean_temp = userPoints.get(i);
                if (TextUtils.equals(userPointsBean_temp.getFkUserId(), userId)) {
                    userPointsBean_temp.setPoints(points);
                    mCourseGroupAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }
}
