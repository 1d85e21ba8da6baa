/*
 * Binds a list of answer rows to RecyclerView items. Each item shows an avatar, a name,
 * description text, a time and up to three thumbnails, and tapping it opens that row's detail page
 * in BaseWebActivity. The adapter keeps the caller's list by reference and reads it on every bind
 * and count, so the caller changes the list and then notifies the adapter. AnswerViewHolder looks
 * up its views once when it is created, and onBindViewHolder refills them each time the holder is
 * reused for another position.
 */
package com.zalrivo.xuenongwang.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.base.BaseWebActivity;
import com.zalrivo.xuenongwang.entity.AnswerListResponse;

import java.util.List;

public class AnswerAdapter extends RecyclerView.Adapter<AnswerAdapter.AnswerViewHolder> {
    private Context context;
    /**
     * Assigned by reference, not copied. getItemCount and onBindViewHolder both read this list
     * directly, so its size must not change without a matching notify call.
     */
    private List<AnswerListResponse.DataDTO.RowsDTO> data;

    public AnswerAdapter(Context context, List<AnswerListResponse.DataDTO.RowsDTO> data) {
        this.context = context;
        this.data = data;
    }


    @NonNull
    @Override
    public AnswerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed so the item root's layout attributes resolve against the
        // RecyclerView. attachToRoot is false because RecyclerView adds the view itself.
        return new AnswerViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_answer, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AnswerViewHolder holder, int position) {
        AnswerListResponse.DataDTO.RowsDTO dataDTO = data.get(position);
        // For a null row, the recycled holder keeps the views and click listener from its previous
        // binding.
        if (dataDTO != null) {
            // The same drawable serves as placeholder while loading and as fallback if the avatar
            // URL fails or is null.
            Glide.with(context).load(dataDTO.getHeadUrl()).error(R.mipmap.touxiang).placeholder(R.mipmap.touxiang).into(holder.imgHead);
            holder.tvName.setText(dataDTO.getName());
            holder.tvContent.setText(dataDTO.getDescroption());
            holder.tvTime.setText(dataDTO.getCreateTime());
            // A null or empty image list hides the whole image row with GONE, so it takes no
            // space.
            if (dataDTO.getImgList() == null || dataDTO.getImgList().size() == 0) {
                holder.llImg.setVisibility(View.GONE);
            } else {
                holder.llImg.setVisibility(View.VISIBLE);
                // Cases 1 and 2 cover one and two images, and any count of three or more falls to
                // default. For example, five images load indices 0 to 2 into img1 to img3, and the
                // rest are not shown. Each case sets all three visibilities because a recycled
                // holder may still show a slot from an earlier row. Unused slots are INVISIBLE
                // rather than GONE, so the visible thumbnails keep their positions.
                switch (dataDTO.getImgList().size()) {
                    case 1:
                        holder.img1.setVisibility(View.VISIBLE);
                        holder.img2.setVisibility(View.INVISIBLE);
                        holder.img3.setVisibility(View.INVISIBLE);
                        Glide.with(context).load(dataDTO.getImgList().get(0)).error(R.mipmap.bt).placeholder(R.mipmap.bt).into(holder.img1);
                        break;
                    case 2:
                        holder.img1.setVisibility(View.VISIBLE);
                        holder.img2.setVisibility(View.VISIBLE);
                        holder.img3.setVisibility(View.INVISIBLE);
                        Glide.with(context).load(dataDTO.getImgList().get(0)).error(R.mipmap.bt).placeholder(R.mipmap.bt).into(holder.img1);
                        Glide.with(context).load(dataDTO.getImgList().get(1)).error(R.mipmap.bt).placeholder(R.mipmap.bt).into(holder.img2);
                        break;
                    default:
                        holder.img1.setVisibility(View.VISIBLE);
                        holder.img2.setVisibility(View.VISIBLE);
                        holder.img3.setVisibility(View.VISIBLE);
                        Glide.with(context).load(dataDTO.getImgList().get(0)).error(R.mipmap.bt).placeholder(R.mipmap.bt).into(holder.img1);
                        Glide.with(context).load(dataDTO.getImgList().get(1)).error(R.mipmap.bt).placeholder(R.mipmap.bt).into(holder.img2);
                        Glide.with(context).load(dataDTO.getImgList().get(2)).error(R.mipmap.bt).placeholder(R.mipmap.bt).into(holder.img3);
                        break;
                }
            }

            // The listener captures this row's dataDTO and appends its unique key to the detail
            // page query string. A new listener replaces the old one on every bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, BaseWebActivity.class).putExtra("url", "https://app.xnw.example/h5#/questionsAndAnswer/professionDetail?uniqueKey=" + dataDTO.getUniqueKey()));
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds direct references to the item's views so binding does not repeat findViewById.
     */
    public class AnswerViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgHead, img1, img2, img3;
        private TextView tvName, tvContent, tvTime;
        private LinearLayout llImg;

        public AnswerViewHolder(@NonNull View itemView) {
            super(itemView);
            imgHead = itemView.findViewById(R.id.img_head);
            img1 = itemView.findViewById(R.id.img_list1);
            img2 = itemView.findViewById(R.id.img_list2);
            img3 = itemView.findViewById(R.id.img_list3);
            tvName = itemView.findViewById(R.id.tv_name);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvTime = itemView.findViewById(R.id.tv_time);
            llImg = itemView.findViewById(R.id.ll_img);
        }
    }
}
