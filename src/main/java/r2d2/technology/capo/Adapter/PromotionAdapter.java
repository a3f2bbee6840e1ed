/*
 * Lists PromotionData entries in promotion_row views, each showing an image loaded by Glide, the
 * details, name, address and an offer line, and opens PromotionDetailActivity for the row that is
 * tapped. RecyclerView inflates each row once into MyViewHolder and rebinds it for each position
 * from the list held by reference, and getItemCount reads that same list. The tap handler copies
 * the promotion's fields into intent extras for the detail screen. The class also holds helpers to
 * recolour a background, style a "header : value" label and compute great-circle distance.
 */
package r2d2.technology.capo.Adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import r2d2.technology.capo.App;
import r2d2.technology.capo.R;
import r2d2.technology.capo.activity.refurnish.PromotionActivity;
import r2d2.technology.capo.activity.refurnish.PromotionDetailActivity;
import r2d2.technology.capo.main.model.PromotionData;

public class PromotionAdapter extends RecyclerView.Adapter<PromotionAdapter.MyViewHolder> {

    /**
     * The hosting activity serves as Glide's lifecycle owner and is also used to start the detail
     * screen.
     */
    PromotionActivity context;
    double lat, lng;
    String action_type;
    boolean custm_location;
    List<PromotionData> pool_data_list;

    public PromotionAdapter(PromotionActivity context, List<PromotionData> pool_data_list) {
        this.context = context;
        this.pool_data_list = pool_data_list;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.promotion_row, parent, false);

        return new MyViewHolder(itemView);
        

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final PromotionData model = pool_data_list.get(position);


        // The image name is appended to the uploads base URL, and the launcher icon shows while it
        // loads. When the name is null, no load is started, and a recycled row's earlier load and
        // picture are cleared.
        if (model.getImage() != null) {
            // centerCrop fills the image view and crops the overflow. Glide.with(context) ties the
            // request to the activity's lifecycle, so the request stops when the activity is
            // destroyed.
            Glide.with(context).load(App.uploadsUrl() + model.getImage())
                    .centerCrop()
                    .placeholder(R.mipmap.ic_launcher)
                    .into(holder.brand_image);
        } else {
            Glide.with(context).clear(holder.brand_image);
            holder.brand_image.setImageDrawable(null);
        }

        holder.add_description.setText(model.getDetails());
        holder.brand_name.setText(model.getName());
        holder.location_val.setText(model.getAddress());
        // The offer is printed as it stands before " Discount ": an offer of "20%" shows "20%
        // Discount ", and a null offer shows "null Discount ".
        holder.posted_by.setText(model.getOffer()+" Discount ");



        // A new listener is set on every bind and replaces the one from the holder's previous
        // item, so a tap always sends the model bound last.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The extras are keyed promotion_id, image, name, address, offer and detail, and
                // the detail screen has to read exactly these keys.
                Intent intent = new Intent(context, PromotionDetailActivity.class);
                intent.putExtra("promotion_id",model.getPromotion_id());
                intent.putExtra("image", model.getImage());
                intent.putExtra("name", model.getName());
                intent.putExtra("address", model.getAddress());
                intent.putExtra("offer", model.getOffer());
                intent.putExtra("detail", model.getDetails());
                context.startActivity(intent);

            }
        });


    }


    @Override
    public int getItemCount() {
        return pool_data_list.size();
    }

    /**
     * Looks up each child view once, when the row is created, so that binding does not repeat the
     * findViewById lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView distance_show;
        public TextView posted_by;
        public TextView add_description;
        public TextView valid_date;
        public TextView location_val;
        public TextView brand_name;
        public View balnk_space;

        CardView image_layout;
        ImageView brand_image;

        public View view;
        LinearLayout detail_layout;

        public MyViewHolder(View view) {
            super(view);

            this.view = view;


            posted_by = (TextView) view.findViewById(R.id.posted_by);

            distance_show = (TextView) view.findViewById(R.id.distance_show);
            add_description = (TextView) view.findViewById(R.id.add_description);
            valid_date = (TextView) view.findViewById(R.id.valid_date);
            location_val = (TextView) view.findViewById(R.id.location_val);
            brand_name = (TextView) view.findViewById(R.id.brand_name);
            brand_image = (ImageView) view.findViewById(R.id.brand_image);
            image_layout = (CardView) view.findViewById(R.id.image_layout);
            balnk_space = view.findViewById(R.id.balnk_space);
            detail_layout = (LinearLayout) view.findViewById(R.id.detail_layout);

        }
    }

    /**
     * Changes the colour of the view's current background drawable in place, so its shape is kept.
     * Only ShapeDrawable, GradientDrawable and ColorDrawable are handled, and any other type is
     * ignored. An unreadable colour string makes Color.parseColor throw IllegalArgumentException.
     */
    public void setActionColorBg(TextView tv, String bg_color) {
        Drawable background = tv.getBackground();
        if (background instanceof ShapeDrawable) {
            ((ShapeDrawable) background).getPaint().setColor(Color.parseColor(bg_color));
        } else if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(Color.parseColor(bg_color));
        } else if (background instanceof ColorDrawable) {
            ((ColorDrawable) background).setColor(Color.parseColor(bg_color));
        }
    }

    /**
     * Builds a styled label in which the header plus " : " is bold and coloured and the value
     * follows in a second colour. Header "Offer" with value "10%" gives "Offer : 10%", with both
     * header spans covering characters 0 to 8. Exceptions are caught and only logged, which leaves
     * the view's previous text in place.
     */
    public void setTextValues(String header, String value, TextView txtview) {
        try {
            SpannableStringBuilder builderold = new SpannableStringBuilder();


            /* Bold, coloured header followed by " : " */
            SpannableString header_text = new SpannableString(header + " : ");
            header_text.setSpan(new StyleSpan(Typeface.BOLD), 0, header_text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            header_text.setSpan(new ForegroundColorSpan(Color.parseColor("#35532e")), 0, header_text.length(), 0);
            builderold.append(header_text);

            /* Coloured value */
            SpannableString valueText = new SpannableString(value);
            valueText.setSpan(new ForegroundColorSpan(Color.parseColor("#50654d")), 0, valueText.length(), 0);
            builderold.append(valueText);
            txtview.setText(builderold, TextView.BufferType.SPANNABLE);
        } catch (Exception e) {
            Log.d("exception mgrm", "" + e);
        }
    }

    /**
     * Multiplier from degrees to radians, π/180 ≈ 0.017453.
     */
    static double PI_RAD = Math.PI / 180.0;


    // Spherical law of cosines, Earth radius in kilometres
    public double greatCircleInKilometers(double lat1, double long1, double lat2, double long2) {
        // Inputs are in degrees and the result is in kilometres. Example: two equator points 1° of
        // longitude apart give cos(0.017453), acos returns 0.017453 rad, and 6371.01 × 0.017453 ≈
        // 111.2 km.
        double phi1 = lat1 * PI_RAD;
        double phi2 = lat2 * PI_RAD;
        double lam1 = long1 * PI_RAD;
        double lam2 = long2 * PI_RAD;

        return 6371.01 * Math.acos(Math.sin(phi1) * Math.sin(phi2) + Math.cos(phi1) * Math.cos(phi2) * Math.cos(lam2 - lam1));
    }

}
