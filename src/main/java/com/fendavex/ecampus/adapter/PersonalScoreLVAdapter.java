/*
 * Shows one course score per row: term, course name, credit, grade point, displayed score and
 * course nature, taken from each Tscore and its Topen. setList swaps in a new list and triggers a
 * redraw, and getView reuses recycled rows through a ViewHolder tag. For courses whose nature is
 * "必修", the displayed score is the highest of the normal, make-up and retake scores. Other courses
 * show the raw score text.
 */
package com.fendavex.ecampus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fendavex.ecampus.model.Tscore;
import com.fendavex.ecampus.ui.R;

import java.util.List;

public class PersonalScoreLVAdapter extends BaseAdapter{
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 显示的成绩列表
	 */
	private List<Tscore> list;
	
	/**
	 * 构造函数
	 * @param context
	 * @param list
	 */
	public PersonalScoreLVAdapter(Context context,List<Tscore> list){
		this.context = context;
		this.list = list;
	}
	
	/**
	 * 设置新的数据集,更新成绩列表
	 * @param list
	 */
	public void setList(List<Tscore> list){
		// A null list is ignored and the current rows stay; otherwise notifyDataSetChanged makes
		// the list view call getView again for the new data.
		if(list != null){
			this.list = list;
			this.notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_personal_score_lv, null);

			viewHolder.tvTerm = (TextView) convertView
					.findViewById(R.id.itemTVTerm);
			viewHolder.tvCourseName = (TextView) convertView
					.findViewById(R.id.itemTVCourseName);
			viewHolder.tvCredit = (TextView) convertView
					.findViewById(R.id.itemTVCredit);
			viewHolder.tvGPA = (TextView) convertView
					.findViewById(R.id.itemTVGPA);
			viewHolder.tvScore = (TextView) convertView
					.findViewById(R.id.itemTVScore);
			viewHolder.tvNatureOfCourse = (TextView) convertView
					.findViewById(R.id.itemTVNatureOfCourse);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.tvTerm.setText(list.get(position).getXq());
		viewHolder.tvCourseName.setText(list.get(position).getTopen().getKcmc());
		// Appending "" makes the String overload of setText apply, so the number is shown as its
		// digits.
		viewHolder.tvCredit.setText(list.get(position).getXf()+"");
		viewHolder.tvGPA.setText(list.get(position).getJd()+"");		
		//当修课性质是"必修"时,成绩显示成绩、补考成绩、重修成绩三者中最大的
		if("必修".equals(list.get(position).getTopen().getKcxz())){
			// A cj that is not a number (blank, "缺考") counts as 0, and its text is shown unless a
			// make-up or retake score is higher. A blank or "缺考" make-up or retake score is
			// skipped. Example: cj "55", bkcj "62", cxcj 70 shows 70. The int cast drops any
			// fraction, so 78.5 shows as "78".
			float cj = 0;
			// A parse failure leaves cj at 0, so a make-up or retake score can still replace it.
			try {
				cj = Float.parseFloat(list.get(position).getCj());
			} catch (NumberFormatException e) {
			}
			if(!("".equals(list.get(position).getBkcj())||"缺考".equals(list.get(position).getBkcj()))
					&& cj  < Float.parseFloat(list.get(position).getBkcj())){
				cj = Float.parseFloat(list.get(position).getBkcj());
			}
			if(!("".equals(list.get(position).getCxcj())||"缺考".equals(list.get(position).getCxcj()))
					&& cj < list.get(position).getCxcj()){
				cj = list.get(position).getCxcj();
			}
			
			// A result of 0 or less falls back to the cj text, so a blank or "缺考" score with
			// nothing higher is shown as written.
			viewHolder.tvScore.setText(cj > 0 ? (int)cj+"" : list.get(position).getCj());
		}else{
			viewHolder.tvScore.setText(list.get(position).getCj());
		}
		viewHolder.tvNatureOfCourse.setText(list.get(position).getTopen().getKcxz());
		
		return convertView;
	}

	/**
	 * Child views of one score row, kept as the row's tag.
	 */
	class ViewHolder {

		TextView tvTerm, tvCourseName ,
				 tvCredit,tvGPA,tvScore,tvNatureOfCourse;			
	}
}
