/*
 * Lists MenuItem entries as rows with a level-based icon, the item's name, its checked state and a
 * letter header. The header shows only on the first row whose label starts with a given uppercased
 * letter. bindItem finds that row with getInitial and getPositionForLetter, both of which read the
 * first character of the label, so every label must be non-empty. Headers form unbroken sections
 * only when the items are ordered by label initial.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.bean.MenuItem;

/**
 * Silences the lint warning for toUpperCase() called without a Locale.
 */
@SuppressLint("DefaultLocale")
public class ForwardAdapter extends ArrayAdapter<MenuItem> {
	private Context context;
		
	public ForwardAdapter(Context context) {
		super(context, 0);
		this.context = context;
	}
	
	private void bindItem(ForwardHolder holder, int position) {
		MenuItem item = getItem(position);
		// Level 0 gets one icon and every other level gets the other.
		if (item.getLevel() == 0) {
			holder.icon.setImageResource(R.drawable.forward_women);
		} else {
			holder.icon.setImageResource(R.drawable.forward_man);
		}
		holder.title.setText(item.getName());
		
		holder.selectedIcon.setSelected(item.isChecked());
		holder.container.setSelected(item.isChecked());
		// This scans the whole list on each bind. With the labels "apple", "Ant", "bob", the
		// initials are A, A, B and the first A is at 0, so row 0 shows "A", row 1 hides its header
		// and row 2 shows "B".
		if(position == this.getPositionForLetter(this.getInitial(position))){	//如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
			holder.indexLetter.setVisibility(View.VISIBLE);
            //设置首字母的文本值
			holder.indexLetter.setText(this.getItem(position).getLabel().toUpperCase().substring(0, 1));
        }
        else{
        	// Hiding the header is needed because a recycled row may still show a header from an
        	// earlier position.
        	holder.indexLetter.setVisibility(View.GONE);
        }
		
	}

	/**
	 * 获取第position个数据的姓名的首字母-大写
	 * @param position
	 * @return
	 */
	public int getInitial(int position){
		// Returns the char code of the uppercased first character, and an empty label throws
		// StringIndexOutOfBoundsException.
		char chr = this.getItem(position).getLabel().toUpperCase().charAt(0);
		return chr;
	}
	
	 /**
	  * 取得某一个首字母在列表中第一次出现的位置（position）
	  * @param initial
	  * @return
	  */
	 public int getPositionForLetter(int initial){
	        for(int i = 0; i<this.getCount(); i++){
	            char chr = this.getItem(i).getLabel().toUpperCase().charAt(0);
	            if(chr == initial){
	            	return i;
	            }
	            
	        }
	        // Reached only for a letter that no label starts with, which cannot happen for a
	        // position's own initial as used in bindItem.
	        return -1;
	    }

	@Override
	public View getView(int position, View convertView,	ViewGroup parent) {
		ForwardHolder holder;
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.app_file_forward_item, null);
			holder = new ForwardHolder(this);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.forward_item_icon);
			holder.title = (TextView) convertView
					.findViewById(R.id.forward_item_title);
			holder.indexLetter = (TextView) convertView
					.findViewById(R.id.forward_title);
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.forward_item);
			holder.selectedIcon = (ImageView) convertView
					.findViewById(R.id.forward_item_selected);
			convertView.setTag(holder);
		} else {
			holder = (ForwardHolder) convertView.getTag();
		}
		
		bindItem(holder, position);
		return convertView;
	}

	

}
