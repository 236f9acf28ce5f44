/*
 * Shows the app home grid and opens each feature either inside this fragment's own content frame
 * or as a separate activity. In-frame tabs set navigation state on MainActivity, call its
 * setupContentLayout and replace the frame's fragment. Each then posts a runnable delayed 300 ms
 * that sends message 0 to an AnimationHandler, which slides the frame in and makes it visible. The
 * frame starts hidden, and the inflated view is cached across view recreations. On resume, an
 * intentSelect value of 1 on the activity reopens the file tab directly, once.
 */
package com.galrotix.cloudmobilenew.share;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.main.ImageBackupActivity;
import com.galrotix.cloudmobilenew.main.MainActivity;
import com.galrotix.cloudmobilenew.main.PersonBackupActivity;

public class AppHomeFragment extends Fragment implements View.OnClickListener {

    /**
     * Cached layout, kept across onCreateView calls so the buttons and content frame are built
     * only once.
     */
    private View rootView=null;
    private MainActivity mainActivity;

    private LinearLayout safeFileButton;
    private LinearLayout fileButton;
    private LinearLayout photoBackupButton;
    private LinearLayout addressBookButton;
    private LinearLayout cooperateButton;
    private LinearLayout workButton;

    /**
     * Container for the feature fragments; hidden until a tab is opened, then shown by
     * AnimationHandler or restoreFileTab, which is why it and the fields below are not private.
     */
    public FrameLayout contentLayout;
    /**
     * Loaded once in onCreateView and replayed each time the frame is revealed.
     */
    Animation pushInAnimation;
    /**
     * The delay runnables send their message here, so the reveal runs on this handler's thread
     * after the fragment swap has been committed.
     */
    Handler handler = new AnimationHandler(this);

    /**
     * Consumes the activity's intentSelect flag: a value of 1 reopens the file tab, and resetting
     * it to -1 keeps later resumes from opening it again. The frame is shown at once, without the
     * slide animation that onClick uses.
     */
    private void restoreFileTab() {
        if (mainActivity.intentSelect == 1) {
            // 恢复到云文件界面
            mainActivity.intentSelect = -1;

            mainActivity.appLevel = 1;
            mainActivity.appSubPage = 6;
            mainActivity.setupContentLayout();
            switchFragment(new FileFragment(), "file");
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces whatever is in the app_content frame and records the step on the back stack, so
     * Back returns to the previous content; the tag lets other fragments look the result up, as
     * CooperateProgressFragment does with hezuo.
     */
    public void switchFragment(Fragment fragment, String tag) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.app_content, fragment, tag).addToBackStack(null)
                .commit();
    }

    @Override
    public void onClick(View view) {
        // In-frame tabs set appLevel to 1 and a per-tab appSubPage (0 safe, 6 file, 2 cooperate, 4
        // work) before setupContentLayout, then reveal the frame 300 ms later; photo and address
        // book backups open their own activities instead.
        switch (view.getId()) {
            case R.id.app_home_safefile:
                mainActivity.appLevel = 1;
                // Only the safe-file tab also resets yunfileLevel to 1.
                mainActivity.yunfileLevel = 1;
                mainActivity.appSubPage = 0;
                mainActivity.setupContentLayout();
                switchFragment(new SafeFragment(), "safe");

                // 播放动画
                handler.postDelayed(new SafeFileDelayRunnable(this), 300L);
                break;

            case R.id.app_home_file:
                mainActivity.appLevel = 1;
                mainActivity.appSubPage = 6;
                mainActivity.setupContentLayout();
                switchFragment(new FileFragment(), "file");

                // 播放动画
                handler.postDelayed(new FileDelayRunnable(this), 300L);
                break;

            case R.id.app_home_photobackup:
                Intent intent1=new Intent(getActivity(),ImageBackupActivity.class);
                startActivity(intent1);
                // Called right after startActivity so these two animations replace the default
                // transition for this launch.
                mainActivity.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                break;

            case R.id.app_home_addressbook:
                Intent intent2=new Intent(getActivity(),PersonBackupActivity.class);
                startActivity(intent2);
                mainActivity.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                break;

            case R.id.app_home_xiezuo:
                mainActivity.appLevel = 1;
                mainActivity.appSubPage = 2;
                mainActivity.setupContentLayout();
                switchFragment(new CoopTabsFragment(), "hezuo");

                // 播放动画
                handler.postDelayed(new CooperateDelayRunnable(this), 300L);
                break;

            case R.id.app_home_work:
                mainActivity.appLevel = 1;
                mainActivity.appSubPage = 4;
                mainActivity.setupContentLayout();
                switchFragment(new WorkFragment(), "work");

                // 播放动画
                handler.postDelayed(new WorkDelayRunnable(this), 300L);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the host is MainActivity; any other activity makes this cast throw
        // ClassCastException.
        mainActivity = (MainActivity) getActivity();
        mainActivity.bindServices();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the layout only on the first call; later calls reuse rootView with its listeners
        // and the frame's current visibility.
        if(rootView==null){
            pushInAnimation = AnimationUtils.loadAnimation(mainActivity, R.anim.push_left_in);
            pushInAnimation.setDuration(300L);

            rootView=inflater.inflate(R.layout.fragment_app,container,false);
            //获取资源id
            safeFileButton=(LinearLayout)rootView.findViewById(R.id.app_home_safefile);
            safeFileButton.setOnClickListener(this);
            fileButton=(LinearLayout)rootView.findViewById(R.id.app_home_file);
            fileButton.setOnClickListener(this);
            cooperateButton=(LinearLayout)rootView.findViewById(R.id.app_home_xiezuo);
            cooperateButton.setOnClickListener(this);
            workButton=(LinearLayout)rootView.findViewById(R.id.app_home_work);
            workButton.setOnClickListener(this);
            photoBackupButton=(LinearLayout)rootView.findViewById(R.id.app_home_photobackup);
            photoBackupButton.setOnClickListener(this);
            addressBookButton=(LinearLayout)rootView.findViewById(R.id.app_home_addressbook);
            addressBookButton.setOnClickListener(this);

            contentLayout = (FrameLayout) rootView.findViewById(R.id.app_content);
            // Hidden until a tab is chosen, so the home grid shows alone.
            contentLayout.setVisibility(View.GONE);
        }
        // A reused rootView may still sit in its previous container, and a View can have only one
        // parent, so it is detached before being returned for reattachment.
        ViewGroup viewGroup=(ViewGroup)rootView.getParent();
        if(viewGroup !=null)
            viewGroup.removeView(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume so a request set on the activity while this fragment was in the
        // background is honored.
        restoreFileTab();
    }
}
