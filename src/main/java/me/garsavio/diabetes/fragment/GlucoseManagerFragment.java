package me.garsavio.diabetes.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.g6g7.G7Fragment;
import me.garsavio.base.network.Operation;
import me.garsavio.base.network.OperationCallback;
import me.garsavio.base.toolkit.PreferenceUtils;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.activity.ApplyResultActivity;
import me.garsavio.diabetes.activity.ChatActivity;
import me.garsavio.diabetes.activity.ForumActivity;
import me.garsavio.diabetes.activity.HealthPlanActivity;
import me.garsavio.diabetes.activity.HealthRecordActivity;
import me.garsavio.diabetes.activity.HealthTipActivity;
import me.garsavio.diabetes.activity.MainActivity;
import me.garsavio.diabetes.activity.WebViewActivity;
import me.garsavio.diabetes.activity.WeeklyAdviceActivity;
import me.garsavio.diabetes.chat.ChatMsg;
import me.garsavio.diabetes.chat.MessageHandler;
import me.garsavio.diabetes.chat.MessageHandler.MessageReceivedCallback;
import me.garsavio.diabetes.common.Constants;
import me.garsavio.diabetes.common.LogUtil;
import me.garsavio.diabetes.common.PushReceiver;
import me.garsavio.diabetes.common.PushReceiver$ForumReceiveCallback;
import me.garsavio.diabetes.common.PushReceiver$WeeklyAdviceReceiveCallback;
import me.garsavio.diabetes.common.ToastHelper;
import me.garsavio.diabetes.common.UmengManager;
import me.garsavio.diabetes.common.UrlHelper;
import me.garsavio.diabetes.common.Utils;
import me.garsavio.diabetes.model.DiabetesDb;
import me.garsavio.diabetes.model.Doctor;
import me.garsavio.diabetes.model.EventsInfoUnit;
import me.garsavio.diabetes.model.ForumDb;
import me.garsavio.diabetes.model.HealthTipdb;
import me.garsavio.diabetes.model.SpecialistChatMsg;
import me.garsavio.diabetes.view.AuditSuccessDialog;
import me.garsavio.diabetes.view.DoctorInfoBanner;
import me.garsavio.diabetes.view.DoctorInfoBanner$OnHeadClickListener;
import me.garsavio.diabetes.view.DoctorInfoCardDialog;
import me.garsavio.diabetes.view.GlucoseManagerFragmentCell;
import me.garsavio.diabetes.widget.PagerIndicator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Glucose-management screen. Doctor keys in doctorMap: 0 is the family doctor, 1 is the doctor
 * sent as "doctor" (the quality or specialist doctor). It paints cached state from the database
 * first, then refreshes from the network.
 */
public class GlucoseManagerFragment extends G7Fragment 
	implements OnPageChangeListener,PushReceiver$ForumReceiveCallback,PushReceiver$WeeklyAdviceReceiveCallback, DoctorInfoBanner$OnHeadClickListener
{
	@InjectView(R.id.btn_indicator)
	PagerIndicator pagerIndicator;
	public static interface SetTabBadgeListener{
		public void setTabBadge(int tabIndex, boolean badge);
	}
    
	// Main
	@InjectView(R.id.vp_doctor) 	ViewPager viewPager;
    @InjectView(R.id.gv_family_doctor) 	GlucoseManagerFragmentCell familyDoctorCell;
    @InjectView(R.id.gv_weekly_advice) 	GlucoseManagerFragmentCell weeklyAdviceCell;
    @InjectView(R.id.gv_special_doctor) GlucoseManagerFragmentCell specialistChatCell;
    @InjectView(R.id.gv_health_card) 	GlucoseManagerFragmentCell healthTipCell;
	@InjectView(R.id.gv_event) 		GlucoseManagerFragmentCell eventCell;
    
    // Normal
    @InjectView(R.id.ll_health_man) 	ViewGroup normalContainer;

    // Online
    @InjectView(R.id.ll_quick_apply) 	ViewGroup onlineApplyContainer;
    @InjectView(R.id.btn_buy) 		TextView onlineApplyText;
    
    // Offline
    @InjectView(R.id.offline_apply_vg) 	ViewGroup offlineApplyContainer;
    @InjectView(R.id.offline_apply_button) 	TextView offlineApplyText;
    
    @InjectView(R.id.gv_forum) GlucoseManagerFragmentCell forumCell;
    
    /**
     * Badge order used by updateBadge: 0 weekly advice, 1 specialist chat, 2 family doctor, 3
     * health tip. The forum and event cells are not in this list and never carry a badge.
     */
    ArrayList cells;
    
    /**
     * Keys are doctor types 0 and 1. It only holds doctors that are present, because setDoctor
     * removes the key on null. Its size is the pager's page count.
     */
    @SuppressWarnings("rawtypes") HashMap doctorMap;
    
    /**
     * Set when the doctor status request is sent on show, and cleared on error so the next show
     * retries.
     */
    boolean requested = false;
    
    private DoctorPagerAdapter doctorAdapter;

    private Operation doctorOperation;
    private Operation specialistOperation;
    private Operation familyOperation;
    
    /**
     * 0 no application, 1 under review, 2 rejected, 3 family doctor assigned or status unknown. It
     * starts at 3 until a cached or server status is read.
     */
    private int applyStatus = 3;
    /**
     * True when there is no type-1 doctor. Many loaders return early on it.
     */
    private boolean noDoctor = true;
    /**
     * Holds the audit-success dialog when it arrives while the fragment is hidden. onHiddenChanged
     * or onResume runs it once the fragment is visible.
     */
    private Runnable pendingRunnable;

    private MessageReceivedCallback messageCallback = new MessageReceivedCallback() {
		@Override
		public boolean consume(ChatMsg chatMsg, int doctorType) {
			refreshChatDigest(chatMsg, doctorType);
			return false;
		}
	};

	/**
     * 设置带有badge的健康管理TabIcon。
     * @param cellIndex 标签的index
     * @param badge 是否显示标签在一个红点
     */
    private void updateBadge(int cellIndex, boolean badge) {
    	// Clearing one cell clears the tab badge only when no other listed cell still shows a
    	// badge. Setting a badge always sets the tab badge.
    	GlucoseManagerFragmentCell cell = (GlucoseManagerFragmentCell) cells.get(cellIndex);
    	
    	cell.setShowBadge(badge);

    	if (badge == false ) {
    		for (int i = 0; i < cells.size(); i++)
    			if (i != cellIndex) {
    				cell = (GlucoseManagerFragmentCell) cells.get(i);
    				if( cell.isBadgeShown())
    					return;
    			}
    		refreshTabBadge(badge);
    	} else {
    		refreshTabBadge(badge);
    	}
    }

	/**
	 * A null msg means a UI refresh was asked for rather than a new message, so the latest stored
	 * message for that doctor is loaded. Type 0 updates the family cell and any other type updates
	 * the specialist cell.
	 */
	private void refreshChatDigest(ChatMsg msg, int doctorType) {
		// 如果该消息为空，则说明是其它地方发出来的刷新UI的请求。所以去数据库找一下
		if (msg == null && doctorMap.containsKey(doctorType)) {
			msg = ChatMsg.getLatestMessage(getActivity(),
					((Doctor)doctorMap.get(doctorType)).doctorId);
		}
		
		if ( msg != null) {
			if (doctorType == 0) {
                familyDoctorCell.setDigest(msg.getDisplayText().toString() );
                familyDoctorCell.setTime( Utils.formatTimestamp("MM-dd", msg.timestamp));
				setFamilyBadge(!msg.read);
			} else {
                specialistChatCell.setDigest(msg.getDisplayText().toString());
                specialistChatCell.setTime( Utils.formatTimestamp("MM-dd", msg.timestamp));
				setSpecialistBadge(!msg.read);
			}
		}
	}
    
    private void refreshSpecialistDigest(SpecialistChatMsg msg) {
    	if (msg != null) {
    		;
    	} else
			msg = SpecialistChatMsg.findLatest(getActivity());
    	
		if ( msg != null) {
            weeklyAdviceCell.setDigest(msg.content);
            // Takes characters 5 to 9, so a "yyyy-MM-dd..." time shows as "MM-dd". The time must
            // be at least 10 characters long.
            weeklyAdviceCell.setTime(msg.time.substring(5, 10));
			// isRead equal to 1 means read. Any other value shows the badge.
			setWeeklyBadge(!(msg.isRead ==1));
		}
    }
    
    /**
     * An empty array returns before binding, so index 0 below always exists.
     */
    private void applyHealthTips(JSONArray healthTips){

    	if (healthTips.length() == 0) {
    		return;
        }

        // 判断老数据里是否含有新的血糖指导id
        boolean newContent = false;
        DiabetesDb db = DiabetesDb.getInstance(getActivity());
        for (int i  = 0; i < healthTips.length(); i++) {
            JSONObject healthTipData = healthTips.optJSONObject(i);
            HealthTipdb healthTipdb = new HealthTipdb(healthTipData);
            // The first tip whose save does not return -1 counts as new content, and the scan
            // stops there.
            if ( healthTipdb.save(db) != -1) {
                newContent = true;
                // delete old data
                db.delete(HealthTipdb.class, null, null);
                break;
            } 
        }
        
        if (newContent) {
        	setHealthTipBadge(true);
        
            // save
            for (int i  = 0; i < healthTips.length(); i++) {
                JSONObject healthTipData = healthTips.optJSONObject(i);
                HealthTipdb healthTipdb = new HealthTipdb(healthTipData);
                healthTipdb.update(getActivity());
            }
        }

        // bind
        JSONObject healthTipFirst = healthTips.optJSONObject(0);
        HealthTipdb tipdb = new HealthTipdb(healthTipFirst);

        healthTipCell.setTime(tipdb.date);
        healthTipCell.setDigest(tipdb.title);
    }

    /**
     * "doctor" is handled before "family_doctor" because resolveApplyStatus picks its labels from
     * noDoctor.
     */
    private void applyDoctorData(JSONObject data) {
    	String actionTitle = null;
    	
    	if (data.isNull("doctor")) {
            noDoctor = true;
            Doctor.deleteByType(getActivity(), 1);
            doctorAdapter.setDoctor(1, null);
        } else {
        	noDoctor = false;
            Doctor doctor1 = new Doctor(data.optJSONObject("doctor"));
            doctor1.doctorType = 1;
            doctor1.saveToDb(getActivity());
            doctorAdapter.setDoctor(1, doctor1);
        }
        
        if (data.isNull("family_doctor")) {
        	Doctor.deleteByType(getActivity(), 0);

			actionTitle = resolveApplyStatus(data);
        	doctorAdapter.setDoctor(0, null);
        } else {
            Doctor doctor = new Doctor(data.optJSONObject("family_doctor"));
            doctor.doctorType = 0;
            doctor.saveToDb(getActivity());
            doctorAdapter.setDoctor(0, doctor);
        	applyStatus = 3;

        	// A flag of 1 shows the audit-success dialog now if the fragment is visible. Otherwise
        	// the dialog is deferred to pendingRunnable.
        	if (data.optInt("family_doctor_apply_badge") == 1) { // show success dialog
        		if (!isHidden()) {
        			showAuditSuccessDialog();
                    ((MainActivity)getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.tab_doctor_title));
        		} else {
        			pendingRunnable = new Runnable() {
						@Override
						public void run() {
							showAuditSuccessDialog();
						}
					};
        		}
        	}
        }

    	// A null actionTitle here means a family doctor exists or the status is unknown (3).
    	updateDoctorView(noDoctor, actionTitle);

		// Rebinds the banners from doctorMap and starts the dependent requests.
		refreshAll();
    }

	private void setFamilyBadge(boolean badge) {
		updateBadge(2, badge);
	}

    /**
     * A null action text is the "has family doctor" layout. With text, a missing quality doctor
     * shows only the online apply box. A quality doctor without a family doctor keeps the normal
     * list and adds the offline apply box.
     */
    private void updateDoctorView(boolean noQuality, String familyDoctorActionText) {
    	if (familyDoctorActionText == null) { // has doctor
        	onlineApplyContainer.setVisibility(View.GONE);
    		normalContainer.setVisibility(View.VISIBLE);
        	offlineApplyContainer.setVisibility(View.GONE);
        	
        	familyDoctorCell.setVisibility(View.VISIBLE);
        	
        	if (noQuality) {
                weeklyAdviceCell.setVisibility(View.GONE);
                specialistChatCell.setVisibility(View.GONE);
        	} else {
                weeklyAdviceCell.setVisibility(View.VISIBLE);
                specialistChatCell.setVisibility(View.VISIBLE);
            }
        	viewPager.setAdapter(doctorAdapter);
        } else {
        	if (noQuality) { // 全部没找到
            	onlineApplyContainer.setVisibility(View.VISIBLE);
        		normalContainer.setVisibility(View.GONE);
        		
        		onlineApplyText.setText(familyDoctorActionText);
        	} else { // 无管家, 有质控
        		weeklyAdviceCell.setVisibility(View.VISIBLE);
                familyDoctorCell.setVisibility(View.GONE);
        		onlineApplyContainer.setVisibility(View.GONE);
        		normalContainer.setVisibility(View.VISIBLE);
        		offlineApplyContainer.setVisibility(View.VISIBLE);

        		offlineApplyText.setText(familyDoctorActionText);

            	viewPager.setAdapter(doctorAdapter);
        	}
        }
    }

	private void updateForumEntry(boolean forum, String title, ForumDb firstArticle) {
		if (forum) {
    		forumCell.setVisibility(View.VISIBLE);
    		
    		if (firstArticle != null) {
    			forumCell.setDigest(firstArticle.title);
                // Keeps only the part before the first space of the created time.
                forumCell.setTime(firstArticle.createdTime.split(" ")[0]);
    		}
    		
    		// With no server title, the last cached title is used, falling back to the default
    		// string. A server title is shown and cached for next time.
    		if (title == null) {
    			String newTitle = (String) PreferenceUtils.getValue(getActivity(), 
    					Constants.getBasicInfoKey(),"forum_title", getString(R.string.tab_forum_item_title));
    			forumCell.setTitle(newTitle);
    		} else {
    			forumCell.setTitle(title);

    			PreferenceUtils.putValues(getActivity(), Constants.getBasicInfoKey(),
    					"forum_title",title);
    		}
		} else {
			forumCell.setVisibility(View.GONE);
		}
	}

	/**
	 * Maps "none", "submit" and "failure" to statuses 0, 1 and 2. Any other value, including a
	 * missing field read as an empty string, maps to 3 with a null title. The feedback reason is
	 * only read for "failure". The result is stored so loadDoctorState can rebuild the same view
	 * offline.
	 */
	private String resolveApplyStatus(JSONObject data) {
		String actionTitle = null;//表示含有管家
		doctorAdapter.setDoctor(0, null);
		Doctor.deleteByType(getActivity(), 0);
		
		String applyState = data.optString("family_doctor_apply_status");
		String reason = null;
		if (applyState.equals("none"))
		{
			actionTitle = getResources().getString(noDoctor ? R.string.quick_apply_no_doctor : R.string.quick_apply_has_doctor);
			applyStatus = 0;
		} else if (applyState.equals("submit")) {
			actionTitle = getResources().getString(noDoctor ? R.string.quick_apply_check_audit_no_doctor : R.string.quick_apply_check_audit_has_doctor);
			applyStatus = 1;
		} else if (applyState.equals("failure")) {
			actionTitle = getResources().getString(noDoctor ? R.string.quick_apply_check_no_pass_no_doctor : R.string.quick_apply_check_no_pass_has_doctor);
			applyStatus = 2;
			reason = (data.optJSONObject("family_doctor_apply")).optString("feedback");
		} else {
			actionTitle = null;
			applyStatus = 3;
		}

		Doctor.saveFamilyStatus(getActivity(), applyStatus, reason);
		
		return actionTitle;
	}

	private void initOperations() {
		doctorOperation = new Operation(UrlHelper.myDoctorStatusUrl(),new OperationCallback() {
            @Override
            public void handleError(VolleyError error) {
                super.handleError(error);
                requested = false;
            }
            
			@Override
			public void handleJsonObject(JSONObject jsodata) {
				applyDoctorData(jsodata);
			}
		});
		
		// Errors are swallowed, so a failed specialist fetch leaves the cached digest as it is.
		specialistOperation = new Operation(UrlHelper.doctorAdvicesUrl(0, 1), new OperationCallback((G7Activity) getActivity()) {
			@Override
			public void handleError(VolleyError error) {
				return ;
			}

			@Override
			public void handleJsonObject(JSONObject jsodata) {
				handleSpecialistChat(jsodata);
			}
		});
		
		familyOperation = new Operation(UrlHelper.diabetesHistoryUrl(),
				new OperationCallback() {
					@Override
					public void handleError(VolleyError error) { }

					@Override
					public void handleJsonArray(JSONArray healthTips) {
						applyHealthTips(healthTips);
					}
		});
	}
    
    private void setSpecialistBadge(boolean badge) {
		updateBadge(1, badge);
	}

    /**
     * Leaves a 35dp margin on each side horizontally and 100dp vertically. For example, at 3 px
     * per dp a 1080px-wide screen gives 1080 - 105*2 = 870px.
     */
    final void showAuditSuccessDialog() {
        int[] screensize = Utils.getScreenSize(getActivity());
        AuditSuccessDialog.show(
                getActivity(),
                screensize[0]-(int)Utils.dipToPx(getActivity(), 35)*2,
                screensize[1]-(int)Utils.dipToPx(getActivity(), 100)*2
                );
    }
    
    /**
     * Index -1 refreshes both pages. With no quality doctor, only the family doctor is ever bound.
     */
    private void refreshDoctorBanner(int index) {
    	if (index == -1) {
    		refreshDoctorBanner(0);
    		refreshDoctorBanner(1);
    	} else {
    		DoctorInfoBanner dib = (DoctorInfoBanner)viewPager.getChildAt(index);
	    	if (dib != null ) {
	    		if (noDoctor) {
	    			if (doctorMap.containsKey(0))
	    				dib.bindDoctor((Doctor)doctorMap.get(0));
	    		} else if ((index == 0) && doctorMap.containsKey(1)) {
	    			dib.bindDoctor((Doctor)doctorMap.get(1));
	    		} else if ((index == 1) && doctorMap.containsKey(0)) {
	    			dib.bindDoctor((Doctor)doctorMap.get(0));
	    		}
	    	}
    	}
    }
    
    /**
     * 前台时处理向专家询问的结果
     * @param jsodata the result data
     */
    private void handleSpecialistChat(JSONObject jsodata) {
    	JSONArray result = jsodata.optJSONArray("data");
    	if (result == null || result.length()==0)
    		return;
    	SpecialistChatMsg scm = new SpecialistChatMsg(result.optJSONObject(0));
    	
    	SpecialistChatMsg lastest = SpecialistChatMsg.findLatest(getActivity());
    	
    	// Same id as the stored latest means nothing new: the digest is only redrawn, with no
    	// badge. A different id is stored and badged.
    	if (lastest != null && scm.id == lastest.id)
    		// refresh digest
			refreshSpecialistDigest(lastest);
    	else {
    		setWeeklyBadge(true);// 更新主界面badge
			
    		scm.updateInDb(getActivity());
			refreshSpecialistDigest(scm);
		}
    }

	private void setWeeklyBadge(boolean badge) {
		updateBadge(0, badge);
	}

	/**
	 * Rebuilds the doctor view from the database only, with no network. Stored status 3 or an
	 * unknown stored value leaves the action title null.
	 */
	private void loadDoctorState() {
    	Doctor quality = Doctor.findByType(getActivity(), 1);
    	noDoctor = (quality == null );
    	doctorAdapter.setDoctor(1, quality);
    	
    	String actionTitle = null;
    	Doctor family = Doctor.findByType(getActivity(), 0);
		if (family != null) {
			applyStatus = 3;
		} else {
			applyStatus = Doctor.getFamilyStatus(getActivity());
			switch (applyStatus) {
			case 0:
				actionTitle = getString(noDoctor ? R.string.quick_apply_no_doctor : R.string.quick_apply_has_doctor);
				break;
			case 3:
				break;
			case 1:
				actionTitle = getString(R.string.quick_apply_check_audit_has_doctor);
				break;
			case 2:
				actionTitle = getString(noDoctor ? R.string.quick_apply_check_no_pass_no_doctor : R.string.quick_apply_check_no_pass_has_doctor);
				break;
			}
		}
    	doctorAdapter.setDoctor(0, family);

    	updateDoctorView(noDoctor, actionTitle);
    }

    private void handleSpecialistRead(JSONObject jsodata) {
		JSONArray arr = jsodata.optJSONArray("data");
		if (arr == null || arr.length() == 0)
			return;
		JSONObject item = arr.optJSONObject(0);
		
		SpecialistChatMsg scMsg = new SpecialistChatMsg(item);
		
		scMsg.updateInDb(getActivity());
		
		refreshSpecialistDigest(scMsg);
    }
	
    private void setHealthTipBadge(boolean badge) {
		updateBadge(3, badge);
	}

	/**
	 * Runs after fresh doctor data. Titles and digests depend on doctorMap and noDoctor, which
	 * applyDoctorData has just set.
	 */
	private void refreshAll() {
        refreshDoctorBanner(-1);
        
        updateFamilyTitle();
        updateSpecialistDigest();
        loadSpecialistOperation();
        updateSpecialistTitle();
        showForumEntry();
        loadForumOperation();
        loadFamilyOperation();
        updateEvent();
    }
    
    /**
     * The host activity must implement SetTabBadgeListener. This screen's tab is index 1.
     */
    private void refreshTabBadge(boolean badge) {
    	Activity activity = getActivity();
		if (activity != null)
			((GlucoseManagerFragment.SetTabBadgeListener) activity).setTabBadge(1,
            badge);
	}

	private void loadFamilyOperation() {
        // Health tips are skipped only when there is neither a quality doctor nor a family doctor.
        if ((noDoctor && (applyStatus != 3)))
            return;

        sendRequest(familyOperation);
    }
    
    private void loadSpecialistOperation() {
        if (noDoctor || !doctorMap.containsKey(1))
            return;

        sendRequest(specialistOperation);
    }
    
    private void showForumEntry() {
        if (noDoctor || !doctorMap.containsKey(1) || !((Doctor) doctorMap.get(1)).hasForum) {
            return;
        }

        ForumDb db = ForumDb.findFirst(getActivity());//has forum, refresh // refresh cell
        updateForumEntry(true, null, db);
    }
    
    private void loadForumOperation() {
        if (noDoctor || !doctorMap.containsKey(1) || !((Doctor) doctorMap.get(1)).hasForum) {
            return;
        }

        Operation operation = new Operation(UrlHelper.educationFirstUrl(), new OperationCallback() {
            @Override
            public void handleError(VolleyError error) {
                ;
            }

            @Override
            public void handleJsonObject(JSONObject jsodata) {
                if (!jsodata.optBoolean("show"))
                    updateForumEntry(false, null, null);
                else {
                    JSONArray articles = jsodata.optJSONArray("data");
                    String title = Utils.optStringOrNull(jsodata, "title");
                    if (articles == null || articles.length() == 0)
                        updateForumEntry(true, title, null);
                    else {
                        ForumDb db = new ForumDb(articles.optJSONObject(0));
                        db.save(getActivity());

                        updateForumEntry(true, title, db);
                    }
                }
            }
        });

        sendRequest(operation);
    }
    
    /**
     * Cache-only refresh used on inflate. Health tips come only from the database here.
     */
    private void reloadAll() {
        loadDoctorState();
        
        refreshDoctorBanner(-1);

        updateFamilyTitle();
        updateSpecialistDigest();
        showForumEntry();
        updateHealthTip(); // in this method it is impossible to get new health tip
        updateEvent();
    }

	private void updateFamilyTitle() {
		// The family title and digest are set only when a family doctor is assigned.
		if (applyStatus == 3) {
			if(doctorMap.containsKey(0) )
			{
                familyDoctorCell.setTitle(getString(R.string.qucik_apply_title_nurse)
                        +"("+ ((Doctor)doctorMap.get(0)).name+")");
				refreshChatDigest(null, 0);// 刷新badge
			}
		}
	}

	// just refresh, don't change title
	private void updateSpecialistDigest() {
		if (noDoctor) 
            return;
		if (!doctorMap.containsKey(1))
            return;

        weeklyAdviceCell.setDigest(((Doctor)doctorMap.get(1)).name + "内分泌专家为您定制");
		refreshSpecialistDigest(null);
	}

	private void updateSpecialistTitle() {
		if (noDoctor) 
            return;
		if (!doctorMap.containsKey(1))
            return;

        specialistChatCell.setTitle(getString(R.string.qucik_apply_title_specialist)
                +"("+ ((Doctor) doctorMap.get(1)).name +")");
        refreshChatDigest(null, 1);// 刷新badge
	}
	
	private void updateHealthTip() {
        if (applyStatus == 3) {
            HealthTipdb tipdb = HealthTipdb.findLatest(getActivity());
            if (tipdb != null) {
                healthTipCell.setTime(tipdb.date);
                healthTipCell.setDigest(tipdb.title);
                setHealthTipBadge(tipdb.read == 0);
            }
        }
	}

	/**
	 * The event cell is only ever made visible here. Outside the event period it keeps whatever
	 * visibility it already has.
	 */
	private void updateEvent() {
		if (noDoctor && (applyStatus != 3))
            return;

		final EventsInfoUnit units = new EventsInfoUnit(getActivity());

		if (units.hasImage() && units.isInEventPeriod()){
			eventCell.setVisibility(View.VISIBLE);
			eventCell.setTitle(units.title);
			final String url = units.url;
			eventCell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((G7Activity) getActivity()).launchActivity(WebViewActivity.class, "url", url,"title",units.title);
                }
            });
		}
	}

	private void loadWeeklyAdvice(){

		Operation weeklyAdviceOperation = new Operation(UrlHelper.doctorAdvicesUrl(0, 1),
				new OperationCallback() {

					@Override
					public void handleJsonObject(JSONObject jsodata) {
						handleSpecialistRead(jsodata);
					}

					@Override
					public void handleError(VolleyError error) {
					}
				});

		sendRequest(weeklyAdviceOperation);

	}
	

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_glucose_manager, container, false);
    }
    
    /**
     * cells must be filled before any badge update, and doctorMap must exist before the adapter
     * counts pages. Cached state is drawn before the network request so the screen is not empty
     * while waiting.
     */
    @Override
    protected void onInflated(LayoutInflater inflater) {
    	cells = new ArrayList();
    	cells.add(weeklyAdviceCell);
    	cells.add(specialistChatCell);
    	cells.add(familyDoctorCell);
    	cells.add(healthTipCell);
    	
    	doctorMap = new HashMap();
        viewPager.setOnPageChangeListener(this);
        doctorAdapter = new DoctorPagerAdapter();
        viewPager.setAdapter(doctorAdapter);
        
        initOperations();
        
        reloadAll();

        sendRequest(doctorOperation);
    }
    
    @OnClick(R.id.gv_family_doctor)
    public void onClickFamilyDoctor(View v) {
        if (doctorMap.containsKey(0))
        {
        	setFamilyBadge(false);
        	
        	UmengManager.myDoctorClick(getActivity());

        	launchActivity(ChatActivity.class, "type", 0);
        }
    }
    
    @Override
	public void onWeeklyAdviceReceived(String data) {
		LogUtil.logDebug("glucose manager  onWeeklyAdviceReceive ");
		updateBadge(0, true);
		loadWeeklyAdvice();
	}
    
    @Override
    public void onHeadClick(int nIndex) {
        int[] screensize = Utils.getScreenSize(getActivity());
        // Width uses the same 35dp side margin as the audit dialog.
        DoctorInfoCardDialog.show(getActivity(), nIndex,
        		screensize[0] - (int) Utils.dipToPx(getActivity(), 35)
        				* 2,screensize[0] - (int) Utils.dipToPx(getActivity(), 35)
        				* 2 - 40);
    }
    @OnClick(R.id.gv_weekly_advice)
    public void onClickWeeklyAdvice(View v) {
    	UmengManager.specialDoctorClick(getActivity());
    	setWeeklyBadge(false);
        launchActivity(WeeklyAdviceActivity.class);
    }
    
    @Override
    public void onForumMessage(String type) {
        loadForumOperation();
    }
    @OnClick(R.id.gv_health_card)
    public void onClickHealthTip(View v) {
    	UmengManager.healthTipClick(getActivity());
        HealthTipdb.markAllRead(getActivity());
        launchActivity(HealthTipActivity.class);
     // 更新主界面badge
        setHealthTipBadge(false);
    }
    
    @OnClick
    (R.id.ll_myplan)
    public void onClickPlan(View v)
    {
    	UmengManager.myPlanTabClick(getActivity());
    	launchActivity(HealthPlanActivity.class);
    }
    
    /**
     * The branch is chosen by the label text currently shown, so these comparisons depend on the
     * exact strings set by resolveApplyStatus and loadDoctorState. The review label is matched as
     * a substring, the others by equality.
     */
    @OnClick(R.id.btn_buy)
    public void onClickOnlineApply(View view) {
        String applyButtonText = onlineApplyText.getText().toString();

        if (applyButtonText.equals(getResources().getString(R.string.quick_apply_no_doctor))) {
        	UmengManager.onlineApplyClick(getActivity());
        	showOnlineApplyToast();
        } else if (applyButtonText.indexOf(getString(R.string.quick_apply_check_audit_has_doctor)) != -1 ) {
            openApplyPassed();
        } else {
        	UmengManager.onlineNotPassClick(getActivity());
        	openApplyFailed();
        }
    }
    
    @OnClick(R.id.offline_apply_button)
    public void onClickOfflineApply(View view) {
        if (offlineApplyText.getText().equals(getResources().getString(R.string.quick_apply_has_doctor))) {
        	UmengManager.offlineApplyClick(getActivity());
        	showOnlineApplyToast();
        } else if (offlineApplyText.getText().equals(getResources().getString(R.string.quick_apply_check_audit_has_doctor))) {
            openApplyPassed();
        } else {
        	UmengManager.offlineNotPassClick(getActivity());
            openApplyFailed();
        }
    }
    
    @OnClick(R.id.gv_forum)
    public void onClickForum(View v) {
    	MobclickAgent.onEvent(getActivity(), "click_forum");

        launchActivity(ForumActivity.class);
    }
    
    @OnClick(R.id.gv_special_doctor)
    public void onClickChatSpecial(View v) {
        if (doctorMap.containsKey(1)) {
        	MobclickAgent.onEvent(getActivity(), "click_special_doctor_chat");
        	setSpecialistBadge(false);
            launchActivity(ChatActivity.class, "type", 1);
        }
    }

    private void showOnlineApplyToast() {
        ToastHelper.getInstance().showToastWithDuration("我们将会根据您所填的个人资料为您分配管家",
                Toast.LENGTH_LONG);
		// Request code 333 is shared by all apply screens. Any result re-requests the doctor
		// status in onActivityResult.
		launchActivityForResult(333, HealthRecordActivity.class,
				"audit", true);
    }

    private void openApplyPassed() {
    	launchActivityForResult(333, ApplyResultActivity.class,
        		"is_audit", true);
    }

    private void openApplyFailed() {
        launchActivityForResult(333, ApplyResultActivity.class,
        		"is_audit", false);
    }

    /**
     * Pages follow doctorMap. With two doctors, page 0 shows type 1 and page 1 shows type 0 (1 -
     * position). With one doctor, the single page shows whichever exists.
     */
    class DoctorPagerAdapter extends PagerAdapter {
    	public void setDoctor(int type, Doctor doctor) {
    		if (doctor != null ) 
    			doctorMap.put(type, doctor);
			else {
				doctorMap.remove(type);
			}

    		// Every change re-counts pages, so setting a doctor to null drops a page.
    		notifyDataSetChanged();
    	}
    	
        @Override
        public void destroyItem(ViewGroup container, int position,
                Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
        	return doctorMap.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            DoctorInfoBanner doctorInfoBanner = (DoctorInfoBanner) LayoutInflater.from(getActivity()).inflate(R.layout.view_doctor_info, null);
            doctorInfoBanner.setOnHeadClickListener(GlucoseManagerFragment.this);
            // The page indicator is shown only when there are two pages.
            if (doctorMap.size() == 2) {
            	doctorInfoBanner.bindDoctor((Doctor)doctorMap.get(1-position));
            	pagerIndicator.setVisibility(View.VISIBLE);
            } else {
            	if (doctorMap.containsKey(1)) {
                    doctorInfoBanner.bindDoctor((Doctor)doctorMap.get(1));
                } else {
                    doctorInfoBanner.bindDoctor((Doctor)doctorMap.get(0));
                }
            	pagerIndicator.setVisibility(View.GONE);
            }
            container.addView(doctorInfoBanner);

            return doctorInfoBanner;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
    
    /**
     * 当fragment从activity返回时调用
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 333) {
        	sendRequest(doctorOperation);
        }
    }
    
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// One callback serves both doctor types, registered for as long as the fragment is
		// attached.
		MessageHandler.addReceivedCallback(messageCallback, 0);
		MessageHandler.addReceivedCallback(messageCallback, 1);
	}
	@Override
	public void onDetach() {
		super.onDetach();
		MessageHandler.removeReceivedCallback(messageCallback, 0);
		MessageHandler.removeReceivedCallback(messageCallback, 1);
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
        // A deferred audit dialog runs first, and the view is redrawn in the family-doctor layout.
        if (!isHidden()) {
            if (pendingRunnable != null) {
                pendingRunnable.run();
                updateDoctorView(noDoctor, null);
                pendingRunnable = null;
            }
            
            // The doctor status is requested the first time the fragment is shown, and again on
            // every show while there is no family doctor.
            if (!requested || !doctorMap.containsKey(0) ) {
                requested = true;
                sendRequest(doctorOperation);
            }

            String actionTitle = null;
            // The "not passed" title is used only with no quality doctor and no assigned family
            // doctor.
            if (applyStatus != 3 && noDoctor)
            {
                actionTitle = getResources().getString(R.string.tab_doctor_title_no_pass);
            } else {
                actionTitle = getResources().getString(R.string.tab_doctor_title);
            }
            ((MainActivity) getActivity()).getSupportActionBar().setTitle(actionTitle);

        }
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int index) {
        // The indicator only tracks the page while two doctors are shown.
        if (pagerIndicator.getVisibility() == View.VISIBLE)
        	pagerIndicator.setIndex(index);
        
        DoctorInfoBanner dib = (DoctorInfoBanner)viewPager.findViewWithTag(index);

        // Pages map to doctor type 1 - index, matching instantiateItem.
        if (dib != null && doctorMap.containsKey(1 - index)) {
        	dib.bindDoctor((Doctor)doctorMap.get(1 - index) );
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
        // Push callbacks are active only between onResume and onPause.
        PushReceiver.unregisterWeeklyAdviceCallback(this);
        PushReceiver.unregisterForumCallback(this);
	}
	@Override
	public void onResume() {
		super.onResume();

        // Covers a dialog deferred while hidden when the fragment becomes visible again through a
        // resume rather than a hide change.
        if (!isHidden() && pendingRunnable != null) {
            pendingRunnable.run();
            pendingRunnable = null;
        }
        
        PushReceiver.registerWeeklyAdviceCallback(this);
        PushReceiver.registerForumCallback(this);
		
		// force refresh
		refreshChatDigest(null, 0);
		refreshChatDigest(null, 1);
		refreshSpecialistDigest(null);
	}
}
