package com.galrotix.cloudmobilenew.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 缓存控件类
 * 
 */
class DownloadViewHolder
{
    /**
     * Views of one download row. DownloadClickListener redraws statusText, statusIcon and
     * progressBar on taps.
     */
    ImageView icon;
    ImageView actionIcon;
    TextView sizeText;
    TextView speedText;
    TextView statusText;
    ProgressBar progressBar;
    RelativeLayout itemLayout;
    
    ImageView statusIcon;
    final DownloadAdapter adapter;
    
    DownloadViewHolder(DownloadAdapter adapter)
    {
        this.adapter = adapter;
    }
}
