/*
 * Backs a two-level expandable list of company departments: group i shows groupTitle.get(i), and
 * its rows are the ChildItem list stored under key i in childMap. Each row shows a department
 * title with an edit icon and a delete icon, and each icon opens a centred dialog. Confirming an
 * edit writes the trimmed name into the ChildItem, then posts ID, Name and CompanyID as JSON to
 * the edit endpoint. Confirming a delete posts to the delete endpoint and removes the row only
 * when the reply's code is 0. After either succeeds, the group is collapsed and re-expanded on the
 * static list in XiuGaiJg so the open group redraws.
 */
package com.zenlador.qiye.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zenlador.http.QiyeUrls;
import com.zenlador.main.activity.R;
import com.zenlador.qiye.activity.XiuGaiJg;
import com.zenlador.qiye.bean.ChildItem;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class XiuGaiQiYeItemAdapter extends BaseExpandableListAdapter {
	/**
	 * Keyed by group position, so every index from 0 to groupTitle.size()-1 needs an entry, or
	 * getChildrenCount and the row lookups hit a null list.
	 */
	private Map<Integer, List<ChildItem>> childMap;
	private List<String> groupTitle;
	private Context mContext;

	/**
	 * 构造函数
	 * 
	 * @param ctx
	 * @param groupTitle
	 * @param childMap
	 */
	public XiuGaiQiYeItemAdapter(Context ctx, List<String> groupTitle, Map<Integer, List<ChildItem>> childMap) {
		// The caller's list and map are stored as they are, so later changes on either side are
		// seen by both.
		this.mContext = ctx;
		this.groupTitle = groupTitle;
		this.childMap = childMap;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the child's title string, not the ChildItem itself.
		return childMap.get(groupPosition).get(childPosition).getTitle();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, so they shift when a row above them is removed.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder childHolder;
		// Rows are inflated once and then recycled; the holder in the tag saves repeated
		// findViewById calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.qiye_jiagou_bianji_item, null);
			childHolder = new ChildHolder();
			childHolder.tv_department = (TextView) convertView.findViewById(R.id.tv_bumen_name);
			childHolder.iv_edit = (ImageView) convertView.findViewById(R.id.iv_edit);
			childHolder.iv_shanchu = (ImageView) convertView.findViewById(R.id.iv_shanchu);
			convertView.setTag(childHolder);
		} else {
			childHolder = (ChildHolder) convertView.getTag();
		}
		childHolder.tv_department.setText(childMap.get(groupPosition).get(childPosition).getTitle());
		// The listeners are set again on every bind, so a recycled row acts on the positions it
		// now shows rather than the ones it was first built for.
		childHolder.iv_edit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				final AlertDialog builder = new AlertDialog.Builder(mContext).create();
				View v = LayoutInflater.from(mContext).inflate(R.layout.qiye_tooltip, null);
				builder.setView(v);
				builder.show();
				final EditText et_department_name;
				et_department_name = (EditText) v.findViewById(R.id.et_department_name);
				// The field starts with the current title so the user edits it rather than
				// retyping it.
				et_department_name.setText(childMap.get(groupPosition).get(childPosition).getTitle());

				TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
				TextView tv_confirm = (TextView) v.findViewById(R.id.tv_confirm);

				// Centres the dialog window on screen once it is shown.
				Window dialogWindow = builder.getWindow();
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				dialogWindow.setGravity(Gravity.CENTER);
				dialogWindow.setAttributes(lp);

				tv_cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						builder.dismiss();
					}
				});
				tv_confirm.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						// An empty or blank entry is not rejected; it becomes "" and is stored and
						// sent as is.
						String department_name = et_department_name.getText().toString().trim();
						// The local title changes at once, whatever the server later replies, so
						// the row shows the new name on its next bind.
						childMap.get(groupPosition).get(childPosition).setTitle(department_name);
						String ID=childMap.get(groupPosition).get(childPosition).getID();
						String CompanyID=childMap.get(groupPosition).get(childPosition).getCompanyID();
						XiugaiBumenName(department_name,ID,CompanyID,groupPosition);
						builder.dismiss();
					}
				});
			}
		});

		childHolder.iv_shanchu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The ID is read when the dialog opens, using the positions captured when this row
				// was bound.
				final String ID=childMap.get(groupPosition).get(childPosition).getID();
				final AlertDialog builder = new AlertDialog.Builder(mContext).create();
				View v = LayoutInflater.from(mContext).inflate(R.layout.qiye_tishi_popupwindow, null);
				builder.setView(v);
				builder.show();
				TextView et_department_name = (TextView) v.findViewById(R.id.et_department_name);

				et_department_name.setText("你确定要删除该部门吗?");
				TextView tv_confirm = (TextView) v.findViewById(R.id.tv_confirm);
				TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);

				Window dialogWindow = builder.getWindow();
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				dialogWindow.setGravity(Gravity.CENTER);
				dialogWindow.setAttributes(lp);
				
				tv_cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						builder.dismiss();
					}
				});
				tv_confirm.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						
						// The dialog closes straight after the request is queued; the outcome is
						// shown later by a toast from the callback.
						ShanchuBumen(ID,groupPosition,childPosition);
						builder.dismiss();
					}
				});
				
			}
		});
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childMap.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupTitle.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupTitle.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolder groupHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.qiye_xiugaigroupitem, null);
			groupHolder = new GroupHolder();
			groupHolder.groupImg = (ImageView) convertView.findViewById(R.id.iv_pull_down);
			groupHolder.groupText = (TextView) convertView.findViewById(R.id.tv_organization);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) convertView.getTag();
		}
		if (isExpanded) {
			groupHolder.groupImg.setBackgroundResource(R.drawable.pull_down);
		} else {
			groupHolder.groupImg.setBackgroundResource(R.drawable.pull_back);
		}
		groupHolder.groupText.setText(groupTitle.get(groupPosition));
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private class GroupHolder {
		ImageView groupImg;
		TextView groupText;
	}

	private class ChildHolder {
		private TextView tv_department;
		private ImageView iv_edit;
		private ImageView iv_shanchu;

	}
	
	/**
	 * Sends the department ID only through the URL that QiyeUrls.DelDepartment builds, with no
	 * request body. onFailure does nothing, so a network error leaves the list unchanged and shows
	 * no message.
	 */
	private void ShanchuBumen(String iD, final int groupPosition, final int childPosition) {

		HttpUtils httpUtils=new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, QiyeUrls.DelDepartment(iD),new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject=new JSONObject(responseInfo.result);
					int code=jsonObject.getInt("code");
					// A code of 0 means the server deleted it; any other code leaves the local
					// data untouched and shows a failure toast.
					if (code==0) {
						// Removes by the child position captured at bind time; for example,
						// deleting row 2 of a 4-row group leaves 3 rows and shifts the old row 3
						// down to index 2.
						childMap.get(groupPosition).remove(childPosition);
						Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
						notifyDataSetChanged();
						// notifyDataSetChanged alone runs first; the collapse and expand then
						// force the open group to lay out its children again.
						XiuGaiJg.elv_company.collapseGroup(groupPosition);
						XiuGaiJg.elv_company.expandGroup(groupPosition);
					}else{
						Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Builds a JSON body such as {"ID":…,"Name":…,"CompanyID":…} and posts it to the edit
	 * endpoint. The outer catch covers JSONException from put, so a failure there sends nothing.
	 */
	private void XiugaiBumenName( String department_name, String id, String companyID, final int groupPosition) {
		try {
			JSONObject jsonObject=new JSONObject();
			jsonObject.put("ID", id);
			jsonObject.put("Name", department_name);
			jsonObject.put("CompanyID", companyID);
			
			String bumen=jsonObject.toString();
			
			// Logs the full request body under the tag "tag".
			Log.i("tag", bumen);
			
			HttpUtils httpUtils=new HttpUtils();
			RequestParams params=new RequestParams();
			try {
				// UTF-8 keeps non-ASCII department names intact. If the encoding were refused, the
				// exception is only printed and the request still goes out without this body.
				params.setBodyEntity(new StringEntity(bumen, "UTF-8"));
				params.setContentType("application/json");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			httpUtils.send(HttpRequest.HttpMethod.POST,QiyeUrls.EditDepartment(), params,new RequestCallBack<String>(){

				@Override
				public void onFailure(HttpException error, String msg) {
					
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						String reply=responseInfo.result;
						Log.i("bumen", reply);
						JSONObject jsonObject=new JSONObject(reply);
						int code=jsonObject.getInt("code");
						// Code 0 reports success and refreshes the group, -1 shows a
						// parameter-error toast, and every other code shows a system-error toast;
						// the local title, already changed, stays changed in all three cases.
						if (code==0) {
							Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
							XiuGaiJg.elv_company.collapseGroup(groupPosition);
							XiuGaiJg.elv_company.expandGroup(groupPosition);
						}else if(code==-1){
							
							Toast.makeText(mContext, "参数错误", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(mContext, "系统错误", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	
	}
}
