/*
 * Binds a list of MyChits items to rows of the my-chits list, showing group reference, next
 * auction date, instalment count, rounded chit value, paid-up-to and status. Tapping the group
 * reference passes that row's item to MyChits_Activity.popup, so setCallBack must be called before
 * any row is tapped.
 */
package com.mibetec.dhanalakshmisrinivasanchitsmembermodule;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models.MyChits;
import com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models.Utilities;

import java.util.List;

public class MyChitsAdapter extends  RecyclerView.Adapter<MyChitsAdapter.ViewHolder>     {
    Context context;
    List<MyChits> myChitsList;
    MyChits_Activity callback;

    public MyChitsAdapter(Context context, List<MyChits> myChitsRowList){

        this.context=context;
        // The caller's list reference is stored, not copied, so later changes to that list need
        // the adapter to be notified before they show.
        this.myChitsList=myChitsRowList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.my_chits_item_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        final MyChits myChits = myChitsList.get(position);

        holder.myChits_Groupref_Txtve.setText(myChits.getChitRef());
        // A status of PS, in any letter case, hides the next auction date; any other status, or
        // null, shows it.
        if(myChits.geteNL_POS()!=null && myChits.geteNL_POS().equalsIgnoreCase("PS"))
        {
            holder.myChits_NextAuctionDate_Txtvew.setText("");
        }
        else {
            holder.myChits_NextAuctionDate_Txtvew.setText("Next Auction Dt:" + myChits.getNextAuctionDate());
        }

        if(myChits.getINST_NOS()!=null && !myChits.getINST_NOS().equalsIgnoreCase("")) {
            // Each field is reset to empty when its value is missing, because recycled holders
            // would otherwise keep the text of an earlier row.
            holder.myChits_NOofInst_Txtvew.setText(myChits.getINST_NOS());
        } else {
            holder.myChits_NOofInst_Txtvew.setText("");
        }

        if(myChits.getChit_value()!=null && !myChits.getChit_value().equalsIgnoreCase("")) {
            // Parses the value as a double and rounds it to a whole number before formatting, so
            // 100000.6 becomes 100001. A non-numeric value throws NumberFormatException during
            // binding.
            String chitval = Utilities.getFormatedDecimalNumber(Math.round(Double.parseDouble(myChits.getChit_value())));
            holder.myChits_ChitValue_Txtvew.setText(chitval);
        } else {
            holder.myChits_ChitValue_Txtvew.setText("");
        }

        if(myChits.getPaidupto()!=null && !myChits.getPaidupto().equalsIgnoreCase("")) {
            holder.myChits_PaidUpTo_Txtvew.setText(myChits.getPaidupto());
        } else {
            holder.myChits_PaidUpTo_Txtvew.setText("");
        }

        if(myChits.geteNL_POS()!=null && !myChits.geteNL_POS().equalsIgnoreCase("")) {
            holder.myChits_Status_Txtvew.setText(myChits.geteNL_POS());
        } else {
            holder.myChits_Status_Txtvew.setText("");
        }
        // The tag carries the bound item, so the click handler reads it from the very view that
        // was tapped.
        holder.myChits_Groupref_Txtve.setTag(myChits);
        holder.myChits_Groupref_Txtve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.popup((MyChits) view.getTag());
            }
        });
    }



    @Override
    public int getItemCount() {
        return myChitsList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView myChits_Groupref_Txtve, myChits_NextAuctionDate_Txtvew, myChits_NOofInst_Txtvew, myChits_ChitValue_Txtvew, myChits_PaidUpTo_Txtvew, myChits_Status_Txtvew;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            myChits_Groupref_Txtve=itemView.findViewById(R.id.myChits_Groupref_Txtve);
            myChits_NextAuctionDate_Txtvew = itemView.findViewById(R.id.myChits_NextAuctionDate_Txtvew);
            myChits_NOofInst_Txtvew = itemView.findViewById(R.id.myChits_NOofInst_Txtvew);
            myChits_ChitValue_Txtvew=itemView.findViewById(R.id.myChits_ChitValue_Txtvew);
            myChits_PaidUpTo_Txtvew=itemView.findViewById(R.id.myChits_PaidUpTo_Txtvew);
            myChits_Status_Txtvew=itemView.findViewById(R.id.myChits_Status_Txtvew);
        }


    }

    /**
     * Until this is called, callback stays null.
     */
    public void setCallBack(MyChits_Activity myChits_activity) {
        this.callback=myChits_activity;
    }
}
