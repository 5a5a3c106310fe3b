/*
 * Lets the user tick up to maxNum images from one folder and passes compressed copies of them to
 * the PostTimeLineFMv6 that opened this screen; this class starts no uploads itself. The grid
 * click callback toggles a box and keeps filelist and the count label in step. The action text
 * compresses each selected path, adds it to postFM through addPicPath, and pops two screens. The
 * first flag lets that run at most once per instance.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import me.android.sportsland.R;
import me.android.sportsland.adapter.MultiChooseImgAdapter;
import me.android.sportsland.bean.FileTraversal;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionText;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.MultiImgUtil;
import me.android.sportsland.view.MyLoading;

/**
 * 本地图库选择图片
 *
 */
public class ImgMultiChooseFMv6 extends BaseFragment{

    private PostTimeLineFMv6 postFM;
    private GridView gv ;
    private TextView tv_num ;
    private FileTraversal fileTraversal ;
    private MultiImgUtil util;

    private ArrayList<String> filelist;

    /**
     * Cleared on the first tap of the action and never set back to true in this class, so later
     * taps only show a toast.
     */
    protected boolean first = true;

    /**
     * Selection cap passed in by the caller.
     */
    private int maxNum;

    public ImgMultiChooseFMv6() {
    }

    /**
     * The max argument caps the selection; with 0 or less every tap is refused, because the size
     * check starts at 0.
     */
    public ImgMultiChooseFMv6(PostTimeLineFMv6 postFM, int max, FileTraversal fileTraversal) {
        this.postFM = postFM;
        this.maxNum = max;
        this.fileTraversal = fileTraversal;
    }


    @Override
    public void onFragmentResume() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fm_img_multichoose);
        return getContentView();
    }

    @Override
    public Action[] getActions() {
        ActionTitle title = new ActionTitle();
        title.setWeight(1);
        ActionText text = new ActionText("上传");
        text.setActionListenner(new BaseAction.OnActionListenner() {

            @Override
            public void onAction() {
                // Show and dismiss run in this same call, so the dialog covers only the
                // compression loop, which runs before dismiss is reached.
                MyLoading.getLoadingDialog(mContext).show();
                if(first){
                    first = false;
                    // With postFM or filelist null nothing is added, yet the two screens below are
                    // still popped.
                    if(postFM!=null && filelist!=null){
                        for(String originalPath : filelist){
                            // Paths are compressed in selection order, and postFM receives the
                            // compressed copies, not the source files.
                            String path = CommonUtils.comPress(originalPath);
                            if(postFM!=null)
                            postFM.addPicPath(path);
                        }
                    }
                    backward();
                    backward();
                }else{
                    Toast.makeText(mContext, "正在上传...", Toast.LENGTH_SHORT).show();
                }
                MyLoading.getLoadingDialog(mContext).dismiss();
            }
        });
        return new Action[] {
                new ActionLeftArrow(),
                title,
                text
        };
    }

    @Override
    void initViews() {
        util = new MultiImgUtil(mContext);
        filelist = new ArrayList<>();
        gv = (GridView)findViewById(R.id.gv);
        tv_num = (TextView)findViewById(R.id.tv_num);
        // The adapter shows fileTraversal.filecontent, the same list the click callback indexes by
        // position.
        gv.setAdapter(new MultiChooseImgAdapter(mContext, fileTraversal.filecontent,onItemClickClass));
    }

    @Override
    void initEvents() {


    }

    MultiChooseImgAdapter.OnItemClickClass onItemClickClass = new MultiChooseImgAdapter.OnItemClickClass() {

        @Override
        public void OnItemClick(View v, int Position,CheckBox checkBox) {

            // Position indexes filecontent, so filelist holds the full paths the adapter shows.
            String filapath=fileTraversal.filecontent.get(Position);

            if (checkBox.isChecked()) {
                checkBox.setChecked(false);
                filelist.remove(filapath);
                tv_num.setText("已选择("+filelist.size()+")张");
            }else {
                // Example: with maxNum 3 and three selected, a fourth tap shows a toast naming 3
                // and leaves its box unchecked.
                if(filelist.size() >= maxNum){
                    Toast.makeText(mContext, "这次最多只能选" + maxNum + "张哦", Toast.LENGTH_SHORT).show();
                }else{
                    checkBox.setChecked(true);
                    Log.i("img", "img choise position->" + Position);
                    filelist.add(filapath);
                    tv_num.setText("已选择("+filelist.size()+")张");
                }

            }

        }
    };

    @Override
    public void exec() {
    }

    @Override
    public String getTitle() {
        return "选择图片";
    }

    @Override
    public boolean showActionButton() {
        return false;
    }

    @Override
    public boolean showTitle() {
        return true;
    }

    @Override
    public View.OnClickListener getActionButtonOnclickListener() {
        return null;
    }

    @Override
    public boolean isRoot() {
        return false;
    }

    @Override
    public boolean isSingleton() {
        return true;
    }

    @Override
    public boolean showBottomBar() {
        return false;
    }

}
