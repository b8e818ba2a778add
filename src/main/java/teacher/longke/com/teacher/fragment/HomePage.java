/*
 * Home screen: a banner slideshow loaded from the server, a four-entry shortcut grid, and image
 * buttons for help and notifications. findView binds the views, fills the grid and sets the
 * listeners. iniData starts the banner request, which feeds each slide's photo URL and html value
 * to the SlideShowView. showDialog_TeachingTypeList starts a two-step pick: a teaching type, then
 * a fetch of course groups shown in a second dialog, whose choice opens VideoClassRoom with both
 * values.
 */
package teacher.longke.com.teacher.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.x;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.activity.CourseListActivity;
import teacher.longke.com.teacher.activity.HelpActivity;
import teacher.longke.com.teacher.activity.HomeWorkActivity2;
import teacher.longke.com.teacher.activity.MessageNotifyActivity;
import teacher.longke.com.teacher.activity.OnlineEducationActivity;
import teacher.longke.com.teacher.activity.VideoClassRoom;
import teacher.longke.com.teacher.activity.WebFenxiaoActivity;
import teacher.longke.com.teacher.base.BaseFragment;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.http.HttpUtils;
import teacher.longke.com.teacher.http.MyCallListBack;
import teacher.longke.com.teacher.http.MyParams;
import teacher.longke.com.teacher.model.CallListModel;
import teacher.longke.com.teacher.model.LunBoModel;
import teacher.longke.com.teacher.model.RequirementGroup;
import teacher.longke.com.teacher.utils.DirectoryScrollGridView;
import teacher.longke.com.teacher.utils.HttpCallBack;
import teacher.longke.com.teacher.widget.SlideShowView;

public class HomePage extends BaseFragment {

    /**
     * Shared by the grid clicks for positions 0 and 2; each click overwrites it before starting
     * the activity.
     */
    Intent intent;
    ImageView bigImageView;
    DirectoryScrollGridView gridView;
    ImageView tongzhi;
    /**
     * Rebuilt from scratch on every banner response.
     */
    List<String> photoList;
    private SlideShowView slideShowView;
    private LunBoModel lunBoModel;
    private List<LunBoModel.DataBean.IDataBean> list1;

    /**
     * The four grid labels, split on single spaces by gridSetting. Their order must match itemPic
     * and the cases in onItemClick, because one position indexes all three.
     */
    private String data = "学生作业 在线教育 我的课程 热点项目";
    private String[] itemNames;
    /**
     * Icons indexed in step with itemNames. It needs at least as many entries as there are labels,
     * or setGridData fails on the array index.
     */
    private int[] itemPic = {R.mipmap.icon_homework, R.mipmap.video, R.mipmap.icon_course, R.mipmap.home_orgnazion_play2};
    private List<Map<String, Object>> list;

    @Override
    public void findView(View view) {
        slideShowView = (SlideShowView) view.findViewById(R.id.showview);
        gridView = (DirectoryScrollGridView) view.findViewById(R.id.grid);
        bigImageView = (ImageView) view.findViewById(R.id.bg_img);
        tongzhi = (ImageView) view.findViewById(R.id.tongzhi);
        gridSetting();
        setLister();
    }

    @Override
    public void iniData() {
        allImage();
    }

    private void allImage() {

        // The banner request carries no parameters.
        RequestParams requestParams = new RequestParams(HttpUrl.LunBo);
        x.http().post(requestParams, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e("qq",result);
                Gson gson = new Gson();
                lunBoModel = gson.fromJson(result, LunBoModel.class);
                list1 = lunBoModel.getData().getIData();
                photoList = new ArrayList<>();

                // This loop and the next build two lists in the same order, so index i in each
                // describes the same slide.
                for (int i = 0; i < list1.size(); i++) {
                    photoList.add(list1.get(i).getPhotoUrl());
                }

                ArrayList<String> paramList = new ArrayList<>();
                for (int i = 0; i < list1.size(); i++) {
                    paramList.add(list1.get(i).getHtml());
                }

                // Both lists are handed over before startPlay.
                slideShowView.setImageUris(photoList);

                slideShowView.setParamList(paramList);

                slideShowView.startPlay();


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only the base handling runs, so the slideshow keeps whatever it showed before.
                super.onError(ex, isOnCallback);

            }
        });
    }

    private void setLister() {

        bigImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, HelpActivity.class));
            }
        });

        tongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MessageNotifyActivity.class));
            }
        });

    }

    @Override
    public View initView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.activity_homepage,null);
    }

    private void gridSetting() {
        // With four space-separated words, split gives four names, which gives four grid cells.
        itemNames = data.split(" ");
        list = new ArrayList<>();
        // Fills list in place; the returned reference is ignored here because the adapter below
        // uses the field.
        setGridData();
        // "pic" and "name" are the map keys set in setGridData. SimpleAdapter binds them, in
        // order, to the icon ImageView (an int resource id) and the name TextView.
        String[] from = {"pic", "name"};
        SimpleAdapter adapter = new SimpleAdapter(getContext(), list, R.layout.home_page_item, from, new int[]{R.id.item_category_icon, R.id.item_category_name});
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position is the grid cell index, which is the same index used for itemNames and
                // itemPic.
                switch (position) {
                    case 0:
                        intent = new Intent(getContext(), HomeWorkActivity2.class);
                        startActivity(intent);
                        break;
                    case 1:
                        startActivity(new Intent(getActivity(), OnlineEducationActivity.class));
                        break;
                    case 2:
                        intent = new Intent(getContext(), CourseListActivity.class);
                        startActivity(intent);
                        break;
                    case 3:
                        Intent webIntent = new Intent(getContext(), WebFenxiaoActivity.class);
                        // The page address goes to WebFenxiaoActivity under the extra key "url".
                        webIntent.putExtra("url","http://www.teacher-app.example:8080/fenxiao/");
                        startActivity(webIntent);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void showDialog_TeachingTypeList(){
        String[] teachingType = new String[]{"视频","音频","文档","全部"};
        new android.support.v7.app.AlertDialog.Builder(getContext())
                .setTitle("选择教学课程类型")
                .setItems(teachingType, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The fourth entry passes null instead of a number. The others are shifted
                        // by one: the second entry (which = 1) passes 2.
                        if(which == 3){
                            getVideoCourseGroupList(null);
                        }else {
                            getVideoCourseGroupList(which+1);
                        }
                    }
                })
                .show();
    }

    private void getVideoCourseGroupList(final Integer teachingType){
        showProgressDialog();
        // The request body is empty; teachingType is not sent, only carried into the next dialog.
        HttpUtils.asyncHttp4Post(HttpUrl.VideoCourseGroup,
                MyParams.create().build(),
                new MyCallListBack<RequirementGroup>() {
                    @Override
                    public TypeToken getType() {
                        return new TypeToken<CallListModel<RequirementGroup>>(){};
                    }

                    @Override
                    public void onResponse(List<RequirementGroup> data) {
                        showDialog_VideoCourseGroupList(teachingType, data);
                    }

                    @Override
                    public void onError(String msg) {
                        toastUtils("获取失败");
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // Closes the progress dialog opened before the request; it sits in onAfter
                        // so both the success and error paths reach it.
                        closeProgressDialog();
                    }
                });
    }
    private void showDialog_VideoCourseGroupList(final Integer teachingType, List<RequirementGroup> requirementGroup){
        // A fresh list, so appending the extra entry leaves the caller's list unchanged. A null or
        // empty server list leaves only that entry.
        final List<RequirementGroup> requirementGroupList = new ArrayList<RequirementGroup>();
        if(requirementGroup != null && requirementGroup.size()>0){
            requirementGroupList.addAll(requirementGroup);
        }
        // Appended last with a null id, so choosing it passes a null group id to VideoClassRoom.
        requirementGroupList.add(new RequirementGroup(null,"全部"));
        // Names are copied in list order, so the dialog's which index also indexes
        // requirementGroupList.
        String[] groupNames = new String[requirementGroupList.size()];
        for(int i=0; i<groupNames.length; i++){
            groupNames[i] = requirementGroupList.get(i).getName();
        }
        new AlertDialog.Builder(getContext())
                .setTitle("选择教学课程分类")
                .setItems(groupNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Either argument may be null: teachingType from the "all" type choice,
                        // the id from the appended entry.
                        VideoClassRoom.start(getContext(), teachingType, requirementGroupList.get(which).getId());
                    }
                })
                .show();
    }

    /**
     * Appends one map per label to the existing list. Calling it twice without a new list would
     * duplicate the grid cells.
     */
    private List<Map<String, Object>> setGridData() {

        for (int i = 0; i < itemNames.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("pic", itemPic[i]);
            map.put("name", itemNames[i]);
            list.add(map);
        }

        return list;
    }
}
