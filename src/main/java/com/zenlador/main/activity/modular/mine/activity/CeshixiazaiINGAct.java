/*
 * Lists download tasks in a RecyclerView through MyAdapter and adds an edit mode for deleting
 * them. Edit mode is tracked by whether the bottom bar is visible, together with isAllSelect. The
 * finish button and the back key both leave edit mode first and close the screen only when it is
 * already off. The start-all and pause-all buttons act on every task through the OkDownload
 * singleton. The adapter is created in initDataAfter and unregistered in onDestroy.
 */
package com.zenlador.main.activity.modular.mine.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okserver.OkDownload;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.modular.mine.download.adapter.MyAdapter;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 缓存详情
 */
public class CeshixiazaiINGAct extends BaseActivity {


    @ViewInject(R.id.lv_caching)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.te_selectall)
    private TextView mTextViewAllSelect;
    @ViewInject(R.id.line_bottom)
    private LinearLayout mLineBottomDelete;
    @ViewInject(R.id.imageview_finish)
    private ImageView mImageViewFinish;
    @ViewInject(R.id.img_delete)
    private ImageView mImageViewDelete;
    @ViewInject(R.id.te_title)
    private TextView mTextViewClassName;
    @ViewInject(R.id.te_catch_title)
    private TextView mTextViewCourseTitle;
    @ViewInject(R.id.te_delete_ok)
    private TextView mTextViewOkDelete;
    @ViewInject(R.id.te_all_start)
    private TextView mTextViewAllStart;
    @ViewInject(R.id.te_all_stop)
    private TextView mTextViewAllStop;

    private MyAdapter downLoadAdapter;
    private String courseId;
    private String courseTitle;
    private OkDownload okDownload;
    /**
     * True while every item is checked. It is changed together with the button label in
     * setAllSelectTextViewText and reset to false by setBottomShow.
     */
    public boolean isAllSelect = false;

    @Override
    public int bindLayout() {
        return R.layout.activity_ceshixiazai_ing;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View root) {
		x.view().inject(this);
		
        setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null,
                getResources().getColor(R.color.primss));
       
        getIntentData();
        mTextViewClassName.setText("缓存详情");
        mTextViewCourseTitle.setText(courseTitle);

        // Shared downloader instance used by the start-all and pause-all buttons.
        okDownload = OkDownload.getInstance();
    }

    private void getIntentData() {
        getIntent().getExtras();
        courseId = "1290";
        courseTitle = "qweqweqweqweqweqweqwe";

    }

    @Override
    public void initDataAfter() {
        // The adapter is created here rather than in initView, so onDestroy's unRegister relies on
        // initDataAfter having run.
        downLoadAdapter = new MyAdapter(this);
        mRecyclerView.setAdapter(downLoadAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        downLoadAdapter.updateData(2);
        listSetItemOnClick();
    }

    private void listSetItemOnClick() {

    }


    @Override
    public void setListener() {
        mImageViewFinish.setOnClickListener(this);
        mImageViewDelete.setOnClickListener(this);
        mTextViewAllSelect.setOnClickListener(this);
        mTextViewOkDelete.setOnClickListener(this);
        mTextViewAllStart.setOnClickListener(this);
        mTextViewAllStop.setOnClickListener(this);
    }

	@Override
	public void widgetClick(View v) {
		 switch (v.getId()) {
         case R.id.imageview_finish:
             // When edit mode is on, the first press only closes the bottom bar; a second press
             // finishes the activity.
             if(mLineBottomDelete.getVisibility() == View.VISIBLE){
                 setBottomShow(false);
             }else {
                 finish();
             }
             break;
         case R.id.img_delete:
             if(mLineBottomDelete.getVisibility() == View.VISIBLE){
                 setBottomShow(false);
             }else {
                 setBottomShow(true);
             }
             break;
         case R.id.te_selectall:
             // Toggles between checking and unchecking every item, updating the flag and the
             // button label together.
             if(isAllSelect){
                 downLoadAdapter.setIsCheck(false);
                 setAllSelectTextViewText("全选",false);
             }else {
                 downLoadAdapter.setIsCheck(true);
                 setAllSelectTextViewText("取消全选",true);
             }
            
             break;
         case R.id.te_delete_ok:
             showLoading();
             // Checked items are removed first; setBottomShow(false) then leaves edit mode and
             // clears any remaining checks.
             downLoadAdapter.deleteCheck();
             setBottomShow(false);
             closeDialog();
             break;
         case R.id.te_all_start:
        	 showLoading();
             // The loading dialog is shown and closed around a single call on the UI thread.
             okDownload.startAll();
             closeDialog();
             break;
         case R.id.te_all_stop:
        	 showLoading();
             okDownload.pauseAll();
             closeDialog();
             break;
         default:
             break;
     }
	}
    /**
     * Keeps isAllSelect and the button label in step, so the next tap on the button toggles the
     * other way.
     */
    public void setAllSelectTextViewText(String string,boolean flag) {
        isAllSelect = flag;
        mTextViewAllSelect.setText(string);
    }

    private void setBottomShow(boolean isShow) {
        // Checks and isAllSelect are cleared whether edit mode is turning on or off. The
        // select-all label is not reset here.
        downLoadAdapter.setIsCheck(false);
        isAllSelect = false;
        if(isShow){
            mLineBottomDelete.setVisibility(View.VISIBLE);
            // The adapter is told about the mode change so its rows can show or hide their
            // selection state.
            downLoadAdapter.setBottomIsShow(true);
        }else {
            mLineBottomDelete.setVisibility(View.GONE);
            downLoadAdapter.setBottomIsShow(false);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy; downLoadAdapter is null if initDataAfter never ran.
        downLoadAdapter.unRegister();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if(mLineBottomDelete.getVisibility() == View.VISIBLE){
                    setBottomShow(false);
                }else {
                    finish();
                }
                // Returning true consumes the back key, so the system does not finish the activity
                // a second time.
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }

    }
    

}
