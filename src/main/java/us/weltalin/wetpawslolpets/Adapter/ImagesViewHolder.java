/*
 * Binds one post's data to a RecyclerView row. The constructor looks up each child view once,
 * applies a font from the app's assets to the header, and wires the comments button to a listener
 * that is supplied later. Each setter takes one raw field and decides what the row shows when that
 * field is missing: a string resource, a default icon, or a hidden description. Image loading is
 * handed to GlideUtil. setPostClickListener must be called before the comments button is tapped,
 * because the click handler calls the stored listener directly.
 */
package us.weltalin.wetpawslolpets.Adapter;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import us.weltalin.wetpawslolpets.R;

public class ImagesViewHolder extends RecyclerView.ViewHolder{

    private TextView user_profile_name, post_comment_icon,
            user_text_header,
            user_text_description,
            user_post_timestamp;

    private Typeface tf_regular;
    private ImageView user_post_image,user_profile_picture;
    private PostClickListener mListener;
    public interface PostClickListener {
        void showComments();
    }
    public ImagesViewHolder(View itemView) {
        super(itemView);
        user_post_image = itemView.findViewById(R.id.image_display);
        user_profile_picture = itemView.findViewById(R.id.post_author_icon);
        post_comment_icon = itemView.findViewById(R.id.comments_open_button);
        user_profile_name = itemView.findViewById(R.id.post_author_name);
        user_text_header = itemView.findViewById(R.id.image_header);
        user_text_description = itemView.findViewById(R.id.image_description);
        user_post_timestamp = itemView.findViewById(R.id.user_post_timestamp);

        // The typeface is created from assets in every holder's constructor, so this cost is paid
        // once per holder rather than on each bind.
        tf_regular = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/Elbaris.ttf");

        user_text_header.setTypeface(tf_regular);
        post_comment_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap is forwarded without any post data, so the listener set through
                // setPostClickListener decides which comments to show.
                mListener.showComments();
            }
        });
    }

    public void setPhoto(String imageurl){
        GlideUtil.loadImage(imageurl,user_post_image);
    }

    public void setProfileIcon(String profileIconUrl){
        // Only null selects the default icon; an empty string is passed to Glide as it is.
        if(profileIconUrl!=null) {
            GlideUtil.loadProfileIcon(profileIconUrl, user_profile_picture);
        }else{
            // Fallback icon for authors without a profile picture
            String defaultIconUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/profile_image.png?alt=media&token=YOUR_DOWNLOAD_TOKEN";
            GlideUtil.loadProfileIcon(defaultIconUrl, user_profile_picture);
        }
    }

    public void setAuthor(String fullName){
        String defaultName = fullName;
        // Null and empty names both fall back to the localized no-name string.
        if(fullName==null||fullName.isEmpty()){
            defaultName = itemView.getResources().getString(R.string.user_info_no_name);
        }
        user_profile_name.setText(defaultName);
    }

    public void setHeaderTitle(String title){
        if(title!=null && !title.isEmpty()){
            user_text_header.setText(title);
        }else {
            user_text_header.setText(R.string.blank_post_title);
        }
    }

    public void setText(String description){
        if(description!=null && !description.isEmpty()){
            user_text_description.setVisibility(View.VISIBLE);
            user_text_description.setText(description);
        }else {
            // GONE rather than INVISIBLE, so the row also gives up the space the description would
            // take.
            user_text_description.setVisibility(View.GONE);
        }
    }

    public void setTimestamp(String timestamp){
        // The string is shown as given, so any formatting must happen before this call.
        user_post_timestamp.setText(timestamp);
    }

    public void setPostClickListener(PostClickListener mListener){

        this.mListener = mListener;
    }

}
