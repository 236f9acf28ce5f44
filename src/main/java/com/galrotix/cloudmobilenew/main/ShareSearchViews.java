package com.galrotix.cloudmobilenew.main;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.library.PullToRefreshListView;

/**
 * Holds view references for ShareSearchActivity. The constructor stores only the activity, so
 * every view field stays null until it is assigned elsewhere.
 */
class ShareSearchViews {

    final ShareSearchActivity activity;
    LinearLayout layoutB;
    ImageView imageLeft;
    TextView titleText;
    TextView subtitleText;
    LinearLayout layoutC;
    LinearLayout layoutD;
    LinearLayout layoutE;
    LinearLayout layoutF;
    LinearLayout layoutG;
    LinearLayout layoutH;
    LinearLayout layoutI;
    LinearLayout layoutJ;
    LinearLayout layoutK;
    ImageView imageRight;
    ScrollView scrollView;
    TextView textM;
    TextView textN;
    TextView textO;
    TextView textP;
    TextView textQ;
    TextView textR;
    TextView textS;
    TextView textT;
    ImageView imageU;
    ImageView imageV;
    ImageView imageW;
    ImageView imageX;
    ImageView imageY;
    ImageView imageZ;
    
    ShareSearchViews(ShareSearchActivity handlerActivity) {
        this.activity = handlerActivity;
    }
    
    PullToRefreshListView listView;

}
