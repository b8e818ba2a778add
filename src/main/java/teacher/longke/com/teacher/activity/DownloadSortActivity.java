/*
 * Lets the user pick a download folder from the current user's server-side directory list, or
 * create a new one, and hands the chosen folder back to the caller as an activity result. initView
 * binds the directory list, reads the stored user id and then loads the directories; tapping a row
 * opens a confirmation that sets RESULT_OK with "dirName" and finishes. Adding a directory posts
 * its name and reloads the list on success. Course-group and student-points dialogs and requests
 * (add or deduct points, assign a group, delete a group) also live here and reload lists after a
 * success. Most requests open the shared progress dialog and close it in onAfter or in both
 * onResponse and onError.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.adapter.CourseGroupAdapter;
import teacher.longke.com.teacher.adapter.DownloadDirAdapter;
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
import teacher.longke.com.teacher.model.DownloaDirBean;
import teacher.longke.com.teacher.model.UserPointsBean;
import teacher.longke.com.teacher.utils.SharedUtil;

public class DownloadSortActivity extends BaseActivity {

    /**
     * Sent as "courseId" by the student, group-selection, grouping and student-points requests.
     */
    private String mCourseId;// 当前课程id

    private LinearLayout mRanking;// 排名布局
    /**
     * Shows the download directory rows; its adapter is swapped for a new instance on each
     * non-empty directory load.
     */
    private ListView mStudents;// 目录列表

    private UserPointsAdapter mStudentsAdapter;

    private ExpandableListView mCourseGroup;// 课程分组
    private TextView mAddGroup;// 添加分组
    private CourseGroupAdapter mCourseGroupAdapter;
    private ImageView back1;

    /**
     * Read from SharedUtil key "USERID"; the directory list sends it as "userId", while adding a
     * directory sends it as "userid".
     */
    private String userid;

    /**
     * Backs every DownloadDirAdapter this activity creates, so clearing or refilling it changes
     * the rows the adapter reads.
     */
    private List<DownloaDirBean> mStudentList = new ArrayList<>();// 下载目录数据
    private List<CourseGroupBean> mCourseGroupList = new ArrayList<>();// 分组数据

    /**
     * A null context is ignored; the activity starts with no extras.
     */
    public static void start(Context context) {
        if (context != null) {
            Intent starter = new Intent(context, DownloadSortActivity.class);
            context.startActivity(starter);
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_download_sort);
        mRanking = (LinearLayout) findViewById(R.id.tv_ranking);
        mStudents = (ListView) findViewById(R.id.activity_course_students_students);
        mCourseGroup = (ExpandableListView) findViewById(R.id.activity_course_students_group);
        mAddGroup = (TextView) findViewById(R.id.activity_course_students_add_group);

        // The list is bound to mDirAdapter (DownloadDirAdapter), not to mStudentsAdapter.
        // mStudentList holds DownloaDirBean rows for this adapter.
        mDirAdapter = new DownloadDirAdapter(getThis(), mStudentList);
        mCourseGroupAdapter = new CourseGroupAdapter(getThis(), mCourseGroupList);

        // Forwards the row's folder key and display name to the confirmation dialog.
        mDirAdapter.setOnDirClickListener(new DownloadDirAdapter.OnDirClickListener() {
            @Override
            public void onClick(String dir, String name) {
                showDialog_download(dir, name);
            }
        });
        mStudents.setAdapter(mDirAdapter);

        mCourseGroup.setAdapter(mCourseGroupAdapter);
        // Returning true consumes every group tap, so groups are never expanded or collapsed by a
        // click.
        mCourseGroup.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        // The user id must be read before getData_CourseGroup, because that request posts it.
        userid = SharedUtil.getString(context, "USERID");
        getData_CourseGroup();

    }
    /**
     * Re-reads the stored user id so http_addGroup posts the current value, then opens the
     * add-directory dialog.
     */
    public void share_activity_back(View v){
        userid = SharedUtil.getString(context, "USERID");
        showDialog_addGroup();
    }

    @Override
    public void initDatas() {

    }

    /**
     * 获取当前课程学生
     */
    public void getData_Students() {
        // Posts mCourseId; on response it empties the shared row list and notifies only when the
        // server returned at least one row.
        showProgressDialog();
        asyncHttp4Post(HttpUrl.UserPointsList,
                MyParams.create("courseId", mCourseId).build(),
                new MyCallListBack<UserPointsBean>() {
                    @Override
                    public TypeToken getType() {
                        return new TypeToken<CallListModel<UserPointsBean>>() {
                        };
                    }

                    @Override
                    public void onResponse(List<UserPointsBean> data) {
                        mStudentList.clear();
                        if (!(data == null || data.size() == 0)) {
                            mStudentsAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        toastUtils(msg);
                    }

                    // onAfter runs after both success and error, so the progress dialog is closed
                    // on either path.
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        closeProgressDialog();
                    }
                });
    }

    /**
     * 确认保存目录，确认后以 dirName 返回所选目录
     * @param dir  指定文件夹名称
     * @param name 目录显示名称
     */
    public void showDialog_download(final String dir, String name) {
        // The message shows the display name, but the result carries dir, the folder key.
        DialogHelper.showDialog(getThis(), "准备下载中...", "是否保存到目录：" + name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller reads the folder from "dirName", which holds dir, not the display
                // name.
                Intent data = new Intent();
                data.putExtra("dirName",dir);
                // setResult must come before finish so the caller receives RESULT_OK and the
                // "dirName" extra.
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * 添加下载目录
     */
    public void showDialog_addGroup() {
        // The click listener is handed the EditText itself as v, so the text is read straight from
        // it; input that is blank after trimming only shows a toast and no request is sent.
        DialogHelper.showEditDialog(getThis(), "添加目录", null, "请输入目录名", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strGroupName = ((EditText) v).getText().toString().trim();
                if (TextUtils.isEmpty(strGroupName)) {
                    toastUtils("目录名称不能为空");
                } else {
                    http_addGroup(strGroupName);
                }
            }
        });
    }

    /**
     * 选择分组
     *
     * @param userId
     */
    public void showDialog_selectGroup(final String userId) {
        // Fetches the group list for mCourseId each time the dialog is requested, so the choices
        // reflect the server's current groups.
        showProgressDialog();
        asyncHttp4Post(HttpUrl.CourseGroupList,
                MyParams.create("courseId", mCourseId).build(),
                new MyCallListBack<CourseGroupBean>() {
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
                            // groupNames keeps the order of data, so the tapped index maps back to
                            // the same bean; with names ["A","B"], tapping "B" gives which = 1 and
                            // sends data.get(1).getId().
                            String[] groupNames = new String[data.size()];
                            for (int i = 0; i < data.size(); i++) {
                                groupNames[i] = data.get(i).getName();
                            }
                            new AlertDialog.Builder(getThis())
                                    .setTitle("选择分组")
                                    .setItems(groupNames, new DialogInterface.OnClickListener() {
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
     * 显示删除小组的Dialog
     *
     * @param groupId
     */
    public void showDialog_deleteGroup(final String groupId) {
        // The delete request is sent only after the user confirms; a success reloads the directory
        // list.
        DialogHelper.showDialog(getThis(), "提示", "确定要删除该小组吗？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                asyncHttp4Post(HttpUrl.DeleteCourseGroup,
                        MyParams.create("groupId", groupId).build(),
                        new MyCallBack<String>() {
                            @Override
                            public TypeToken getType() {
                                return new TypeToken<CallBaseModel<String>>() {
                                };
                            }

                            @Override
                            public void onResponse(String data) {
                                // With no onAfter override here, the progress dialog is closed
                                // separately in onResponse and onError.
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
     * 学生分组
     *
     * @param userId
     * @param groupId
     */
    public void userGrouping(String userId, String groupId) {
        // Sends course, user and group ids together; either outcome closes the progress dialog,
        // and a success reloads the directory list.
        asyncHttp4Post(HttpUrl.UserGrouping,
                MyParams.create("courseId", mCourseId)
                        .add("userId", userId)
                        .add("groupId", groupId)
                        .build(),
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

    /**
     * Posts the user id under "userid" and the entered name under "groupName"; a success reloads
     * the directories so the new one appears.
     */
    public void http_addGroup(String groupName) {
        showProgressDialog();
        asyncHttp4Post(HttpUrl.AddDownloadDir, MyParams.create("userid", userid).add("groupName", groupName).build(),
                new MyCallBack<String>() {
                    @Override
                    public TypeToken getType() {
                        return new TypeToken<CallBaseModel<String>>() {
                        };
                    }

                    @Override
                    public void onResponse(String data) {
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


    // 获取当前用户的下载目录
    public void getData_CourseGroup() {
        // Loads the current user's download directories, keyed by userid, which initView reads
        // before the first call.
        showProgressDialog();
        asyncHttp4Post(HttpUrl.DownloadDirList,
                MyParams.create("userId", userid).build(),
                new MyCallListBack<DownloaDirBean>() {
                    @Override
                    public TypeToken getType() {
                        return new TypeToken<CallListModel<DownloaDirBean>>() {
                        };
                    }

                    @Override
                    public void onResponse(List<DownloaDirBean> data) {
                        // The list is cleared first so repeated loads don't duplicate rows; only a
                        // non-empty response refills it and rebuilds the adapter.
                        mStudentList.clear();
                        if (!(data == null || data.size() == 0)) {
                            mStudentList.addAll(data);
                            // A new adapter is created on every load, so the row-click listener
                            // has to be attached again; the one set in initView belongs to the old
                            // instance.
                            mDirAdapter =new DownloadDirAdapter(getThis(),mStudentList);
                            mDirAdapter.setOnDirClickListener(new DownloadDirAdapter.OnDirClickListener() {

                                @Override
                                public void onClick(String dir,String name) {
                                    showDialog_download(dir,name);
                                }
                            });
                            mStudents.setAdapter(mDirAdapter);
                            mDirAdapter.notifyDataSetChanged();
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
     * 显示学生积分操作Dialog
     *
     * @param userId
     * @param type   1：加分 2：扣分 3：分组
     */
    public void showDialog_student_operation(final String userId, final String courseId, int type) {
        // Type mapping: 1 adds points (pointsType 1), 2 deducts (pointsType 4), 3 opens group
        // selection for the student.
        if (type == 1) {
            DialogHelper.showEditDialog(getThis(), "增加积分", null, "请输入增加的积分数量",
                    InputType.TYPE_CLASS_NUMBER,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String strPoints = ((EditText) v).getText().toString().trim();
                            // A parse failure leaves points null; for example "" or "abc" throws
                            // NumberFormatException, and addUserPointsDetail then shows the
                            // input-error toast.
                            Double points = null;
                            try {
                                points = Double.valueOf(strPoints);
                            } catch (Exception e) {

                            }
                            addUserPointsDetail(userId, courseId, 1, points);
                        }
                    });
        } else if (type == 2) {
            DialogHelper.showEditDialog(getThis(), "扣除积分", null, "请输入扣除的积分数量",
                    InputType.TYPE_CLASS_NUMBER,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String strPoints = ((EditText) v).getText().toString().trim();
                            Double points = null;
                            try {
                                points = Double.valueOf(strPoints);
                            } catch (Exception e) {

                            }
                            // A deduction is sent as pointsType 4, not 2, matching the codes
                            // addUserPointsDetail reports on.
                            addUserPointsDetail(userId, courseId, 4, points);
                        }
                    });
        } else if (type == 3) {
            showDialog_selectGroup(userId);
        }
    }

    /**
     * 显示课程小组积分操作Dialog
     *
     * @param groupId
     * @param type    1：加分 2：扣分 4:删除分组
     */
    public void showDialog_group_operation(final String groupId, int type) {
        // Same mapping for groups: 1 adds (pointsType 1), 2 deducts (pointsType 4), 4 asks to
        // delete the group.
        if (type == 1) {
            DialogHelper.showEditDialog(getThis(), "小组增加积分", null, "请输入增加的积分数量",
                    InputType.TYPE_CLASS_NUMBER,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String strPoints = ((EditText) v).getText().toString().trim();
                            Double points = null;
                            try {
                                points = Double.valueOf(strPoints);
                            } catch (Exception e) {

                            }
                            addUserPointsDetailAtCourseGroup(groupId, 1, points);
                        }
                    });
        } else if (type == 2) {
            DialogHelper.showEditDialog(getThis(), "小组扣除积分", null, "请输入扣除的积分数量",
                    InputType.TYPE_CLASS_NUMBER,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String strPoints = ((EditText) v).getText().toString().trim();
                            Double points = null;
                            try {
                                points = Double.valueOf(strPoints);
                            } catch (Exception e) {

                            }
                            addUserPointsDetailAtCourseGroup(groupId, 4, points);
                        }
                    });
        } else if (type == 4) {
            showDialog_deleteGroup(groupId);
        }
    }

    /**
     * 学生加分、扣分操作
     *
     * @param userId     学生Id
     * @param pointsType 类型 1：加分 4：扣分
     * @param points     分数
     */
    public void addUserPointsDetail(final String userId, String courseId, final int pointsType, final Double points) {
        // Validation comes before any request: null input shows an input-error toast, and zero or
        // a negative value shows the must-be-positive toast.
        if (points == null) {
            toastUtils("输入有误");
        } else if (points <= 0) {
            toastUtils("分数比如大于0");
        } else {
            // Points are sent as Double.toString, so an entry of "5" is posted as "5.0".
            showProgressDialog();
            asyncHttp4Post(HttpUrl.AddPointsDetails,
                    MyParams.create("userId", userId)
                            .add("courseId", courseId)
                            .add("type", String.valueOf(pointsType))
                            .add("points", points.toString())
                            .build(),
                    new MyCallBack<UserPointsBean>() {
                        @Override
                        public TypeToken getType() {
                            return new TypeToken<CallBaseModel<UserPointsBean>>() {
                            };
                        }

                        @Override
                        public void onResponse(UserPointsBean data) {
                            // The success toast follows pointsType, and the returned bean is then
                            // passed to changeUserPoints with the student's id.
                            if (pointsType == 1) {
                                toastUtils("加分成功");
                            } else if (pointsType == 4) {
                                toastUtils("扣分成功");
                            }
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
    }

    /**
     * 小组加分、扣分操作
     *
     * @param groupId    小组Id
     * @param pointsType 类型 1：加分 4：扣分
     * @param points     分数
     */
    public void addUserPointsDetailAtCourseGroup(final String groupId, final int pointsType, final Double points) {
        if (points == null) {
            toastUtils("输入有误");
        } else if (points <= 0) {
            toastUtils("分数比如大于0");
        } else {
            showProgressDialog();
            asyncHttp4Post(HttpUrl.AddPointsDetailsAtCourseGroup,
                    MyParams.create("groupId", groupId)
                            .add("type", String.valueOf(pointsType))
                            .add("points", points.toString())
                            .build(),
                    new MyCallBack<UserPointsBean>() {
                        @Override
                        public TypeToken getType() {
                            return new TypeToken<CallBaseModel<UserPointsBean>>() {
                            };
                        }

                        @Override
                        public void onResponse(UserPointsBean data) {
                            // A group points change refreshes both the student list and the
                            // directory list.
                            closeProgressDialog();
                            if (pointsType == 1) {
                                toastUtils("加分成功");
                            } else if (pointsType == 4) {
                                toastUtils("扣分成功");
                            }
                            getData_Students();
                            getData_CourseGroup();
                        }

                        @Override
                        public void onError(String msg) {
                            closeProgressDialog();
                            toastUtils(msg);
                        }
                    });
        }
    }

    public void changeUserPoints(String userId, UserPointsBean userPointsBean) {
    }

   /**
    * Assigned in initView and replaced on each non-empty directory load; the row-click listener
    * must be set on whichever instance is current.
    */
   DownloadDirAdapter mDirAdapter;
}
