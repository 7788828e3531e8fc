/*
 * Row holder for production-step rows, kept as each row's tag.
 */
package com.pribevel.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	TextView processName;
	TextView completeDate;
	ImageView productionStatusImage;
	ImageView productionProgressImage;
}
