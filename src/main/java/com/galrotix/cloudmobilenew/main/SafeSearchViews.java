package com.galrotix.cloudmobilenew.main;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.library.PullToRefreshListView;

/**
 * Holds view references for SafeSearchActivity. The constructor sets only the activity, so every
 * view field is null until assigned. SafeSearchHandler dereferences listView and statusText.
 */
class SafeSearchViews
{
    final SafeSearchActivity activity;
    PullToRefreshListView listView;
    TextView statusText;
    ScrollView scrollView;
    TextView labelC;    TextView labelD;    TextView labelN;
    TextView labelO;    TextView labelP;    TextView labelQ;
    TextView labelR;    TextView labelS;    TextView labelT;
    LinearLayout layoutB;    LinearLayout layoutC;    LinearLayout layoutD;
    LinearLayout layoutE;    LinearLayout layoutF;    LinearLayout layoutG;
    LinearLayout layoutH;    LinearLayout layoutI;    LinearLayout layoutJ;
    LinearLayout layoutK;
    ImageView iconA;    ImageView iconB;
    ImageView iconU;    ImageView iconV;    ImageView iconW;
    ImageView iconX;    ImageView iconY;    ImageView iconZ;

    SafeSearchViews(SafeSearchActivity activity)
    {
        this.activity = activity;
    }
}
