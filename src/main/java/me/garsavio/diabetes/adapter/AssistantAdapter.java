/*
 * Feeds the assistant chat list from an ordered list of messages, in which a null entry stands for
 * a loading row. add and showLoading keep at most one such row, at the end, and notify the list
 * after each change. getView picks a holder class by message type and role, reuses the holder in a
 * recycled view's tag when its class matches, and otherwise builds a new one before binding the
 * entry.
 */
package me.garsavio.diabetes.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import me.garsavio.diabetes.model.AssistantDialogStruct;

public class AssistantAdapter extends BaseAdapter {

    /**
     * Entries in display order; only the last one can be null.
     */
    private ArrayList items;
    Context context;
    public AssistantAdapter(Context context) {
    	this.context = context;
        items = new ArrayList();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void add(AssistantDialogStruct item) {
    	// drop the trailing loading placeholder
    	if (items.size() != 0 && items.get(items.size()-1) == null)
    		items.remove(items.size()-1);
    	// A null item only clears the loading row. An item equal to the last entry is dropped, so
    	// with [a, null] adding a again leaves [a].
    	if (item != null && (items.size() == 0 || !items.get(items.size()-1).equals(item)) )
    		items.add(item);
        notifyDataSetChanged();
    }
    
    // a null item stands for the loading row
    public void showLoading() {
    	// Adds the loading row only when the list does not already end with one, so repeated calls
    	// leave a single row.
    	if (items.size() == 0 || items.get(items.size()-1) != null) {
    		items.add(null);
    		notifyDataSetChanged();
    	}
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        // Always null: getView reads the list directly.
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
    	AssistantDialogStruct struct = (AssistantDialogStruct) items.get(position);
    	// A recycled view's tag is taken as its holder. It is reused only when its class fits the
    	// entry's row type, otherwise a new holder is built for the parent.
    	AssistantAdapter$Holder holder = view == null ? null : (AssistantAdapter$Holder) view.getTag();
    	if(struct == null) {
    		if (holder != null && holder instanceof AssistantAdapter$LoadingHolder) {
    			holder = (AssistantAdapter$Holder) view.getTag();
    		} else {
    			holder = new AssistantAdapter$LoadingHolder(this, parent);
    		}
    	} else {
	        if(struct.type == AssistantDialogStruct.Type.TEXT) {
	           	// Any role other than ROBOT is shown as patient text.
	           	if (struct.role == AssistantDialogStruct.Role.ROBOT) {
	            	if (holder != null && holder instanceof AssistantAdapter$RobotTextHolder) {
	        			holder = (AssistantAdapter$Holder) view.getTag();
	        		} else {
	        			holder = new AssistantAdapter$RobotTextHolder(this, parent);
	        		}
	            } else {
	            	if (holder != null && holder instanceof AssistantAdapter$PatientTextHolder) {
	        			holder = (AssistantAdapter$Holder) view.getTag();
	        		} else {
	        			holder = new AssistantAdapter$PatientTextHolder(this, parent);
	        		}
	            }
	        } else if (struct.type == AssistantDialogStruct.Type.ARTICLE || struct.type == AssistantDialogStruct.Type.PICTURE) {
	        	// Articles and pictures share the news row, and that holder decides on tap what to
	        	// open.
	        	if (holder != null && holder instanceof AssistantAdapter$NewsHolder) {
	    			holder = (AssistantAdapter$Holder) view.getTag();
	    		} else {
	    			holder = new AssistantAdapter$NewsHolder(this, parent);
	    		}
	        } else if (struct.type == AssistantDialogStruct.Type.PEDOMETER_COMPARISON){
	        	if (holder != null && holder instanceof AssistantAdapter$CompareStepHolder) {
	    			holder = (AssistantAdapter$Holder) view.getTag();
	    		} else {
	    			holder = new AssistantAdapter$CompareStepHolder(this, parent);
	    		}
	        } else if (struct.type == AssistantDialogStruct.Type.PEDOMETER_TODAY){
	        	if (holder != null && holder instanceof AssistantAdapter$TodayStepHolder) {
	    			holder = (AssistantAdapter$Holder) view.getTag();
	    		} else {
	    			holder = new AssistantAdapter$TodayStepHolder(this, parent);
	    		}
	        } else if (struct.type == AssistantDialogStruct.Type.PEDOMETER_WEEKLY){
	        	if (holder != null && holder instanceof AssistantAdapter$WeekStepHolder) {
	    			holder = (AssistantAdapter$Holder) view.getTag();
	    		} else {
	    			holder = new AssistantAdapter$WeekStepHolder(this, parent);
	    		}
	        }
    	}
    	// Binding on every call overwrites what a reused row showed for its previous entry.
    	holder.bind((AssistantDialogStruct) items.get(position));
    	return holder.getItemView();
    }
}
