/*
 * Shows one chosen picture full screen and lets the user delete it from the post being edited. The
 * constructor receives the editing fragment, the picture's position in its picture row, the list
 * of picture URLs and the row layout itself, all shared with that fragment, so a delete here
 * changes them directly. exec loads the URL with Fresco and, once the image size is known, fits
 * the view to the screen keeping the aspect ratio. A tap on the frame closes the screen; delete
 * removes the entry, refreshes the parent's click listeners and closes it too.
 */
package me.android.sportsland.fragment;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.log.Log;
import me.android.sportsland.titlebar.Action;

public class PostTimeLineEditShowFM extends BaseFragment {
    @SView(id = R.id.iv_big)
    SimpleDraweeView iv_big;
    @SView(id = R.id.fl_big)
    View fl_big;
    @SView(id = R.id.tv_del)
    TextView tv_del;

    private String url;
    private PostTimeLineFMv6 postTimeLineFMv6;
    /**
     * Index of the tapped view in ll_pics; it is one larger than the matching index in urlList.
     */
    private int clickPicPositionInLL;
    private List<String> urlList;
    private int windowHeight;
    private int windowWidth;
    private LinearLayout ll_pics;

    public PostTimeLineEditShowFM(PostTimeLineFMv6 aty, int position, List<String> list, LinearLayout ll_pics, String url) {
        postTimeLineFMv6 = aty;
        clickPicPositionInLL = position;
        this.url = url;
        urlList = list;
        this.ll_pics = ll_pics;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fm_post_timeline_edit_show);
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        // Window size is read here and used by exec to fit the image, so onCreateView has to run
        // before exec.
        windowWidth = wm.getDefaultDisplay().getWidth();
        windowHeight = wm.getDefaultDisplay().getHeight();
        return getContentView();
    }

    @Override
    void initViews() {

    }

    @Override
    void initEvents() {
        fl_big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backward();
            }
        });
        tv_del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Log.d("hhhhh", "del=" + clickPicPositionInLL);
                // Nothing is removed unless position is above 0, the list exists and holds at
                // least position entries; for example position 2 with 3 URLs removes urlList index
                // 1 and ll_pics child 2.
                if (clickPicPositionInLL > 0) {
                    if (urlList != null) {
                        if (urlList.size() >= clickPicPositionInLL) {
                            urlList.remove(clickPicPositionInLL - 1);
                            ll_pics.removeViewAt(clickPicPositionInLL);
                            Log.d("hhhhh", "urlList=" + urlList.size());
                            // Views after the removed one have moved down by one, so the parent
                            // rebinds the row's click listeners to the new positions.
                            postTimeLineFMv6.refreshPicsClickListener();
                        }
                    }
                }
                // The image is cleared and the frame hidden whether or not an entry was removed.
                iv_big.setImageURI(Uri.parse(""));
                fl_big.setVisibility(View.GONE);
                backward();
            }
        });
    }

    @Override
    public void exec() {
        ControllerListener listener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                // Without image info the size is unknown, so the layout stays unchanged.
                if (imageInfo == null) {
                    return;
                }
                int h = imageInfo.getHeight();
                int w = imageInfo.getWidth();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iv_big.getLayoutParams();
                FrameLayout.LayoutParams p;
                // If the image is relatively taller than the window, height is fitted, otherwise
                // width; on a 1080x1920 window a 1000x3000 image gets 640x1920, while a 3000x4000
                // image gets 1080x1440.
                if (((float) h) / w >= ((float) windowHeight) / windowWidth) {
                    p = new FrameLayout.LayoutParams((int)((float) windowHeight / h * w),
                            windowHeight);
                } else {
                    p = new FrameLayout.LayoutParams(windowWidth, (int)((float) windowWidth / w * h));
                }
                p.gravity = Gravity.CENTER;
                iv_big.setLayoutParams(p);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {

            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
            }
        };
        // The listener is attached before the URI so that onFinalImageSet runs for this load.
        DraweeController controller = Fresco.newDraweeControllerBuilder().setControllerListener(listener).setUri(Uri.parse(url)).build();
        iv_big.setController(controller);
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public boolean showActionButton() {
        return false;
    }

    @Override
    public boolean showTitle() {
        return false;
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

    @Override
    public void onFragmentResume() {

    }

    @Override
    public Action[] getActions() {
        return new Action[0];
    }
}
