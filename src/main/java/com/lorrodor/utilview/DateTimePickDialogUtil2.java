/*
 * Shows an AlertDialog that holds a date picker and a 24-hour time picker from
 * R.layout.common_datetime. dateTimePicKDialog seeds both pickers from initDateTime and uses the
 * same string as the title. The positive button writes the picked minute back into the given
 * TextView through the shared format. The dialog is already showing when it is returned.
 */
package com.lorrodor.utilview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lorrodor.jiebonew.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期时间选择对话框：以传入的时间("yyyy-MM-dd HH:mm")为初值，"设置"后把所选时间按同样格式写回TextView。
 */
@SuppressLint("SimpleDateFormat")
public class DateTimePickDialogUtil2 {

	private final Activity activity;
	private final String initDateTime;
	/**
	 * Shared by parse and format, so the text written back uses the same pattern that the initial
	 * value is read with.
	 */
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public DateTimePickDialogUtil2(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	public AlertDialog dateTimePicKDialog(final TextView inputDate) {
		Calendar calendar = Calendar.getInstance();
		try {
			// DateFormat.parse reads from the start of the string, so text after the minutes is
			// ignored.
			calendar.setTime(format.parse(initDateTime));
		} catch (ParseException e) {
			// 初值不是日期时从当前时间开始
		}
		LinearLayout dateTimeLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.common_datetime,
				null);
		final DatePicker datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
		final TimePicker timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timepicker);
		// Calendar months are 0-based, as DatePicker expects, so no adjustment is needed.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		timePicker.setIs24HourView(true);
		timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setMinute(calendar.get(Calendar.MINUTE));

		// The title shows the raw initial string even when it failed to parse.
		return new AlertDialog.Builder(activity).setTitle(initDateTime).setView(dateTimeLayout)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Seconds are set to 0; the milliseconds left over from now are dropped by
						// the pattern.
						Calendar picked = Calendar.getInstance();
						picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
								timePicker.getHour(), timePicker.getMinute(), 0);
						inputDate.setText(format.format(picked.getTime()));
					}
				}).setNegativeButton("取消", null).show();
	}
}
