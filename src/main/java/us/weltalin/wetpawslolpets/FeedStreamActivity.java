/*
 * Shows a feed of posts read from the database's posts node and lets the signed-in user add a post
 * made of a gallery image, a title and a description. The add button builds a dialog whose image
 * area opens the gallery picker; onActivityResult keeps the picked image as an open stream in
 * imageStream and marks the dialog's preview. Upload checks that stream and the title, decodes and
 * compresses the image, and passes the bytes to uploadImageDataToFirebase. That method stores the
 * bytes under the images folder and, once storage reports success, writes the Post and an index
 * entry for the author. The dialog's view fields, imageStream and the two input strings are shared
 * across these callbacks, so picking an image only works while a dialog created by onClick is
 * open.
 */
package us.weltalin.wetpawslolpets;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ServerValue;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.UUID;

import us.weltalin.wetpawslolpets.Adapter.ImagesViewHolder;
import us.weltalin.wetpawslolpets.Models.Author;
import us.weltalin.wetpawslolpets.Models.Post;

public class FeedStreamActivity extends BaseActivity implements View.OnClickListener {

    private static final String LOG_TAG = FeedStreamActivity.class.getSimpleName();

    /**
     * Stream of the picked gallery image. It is set in onActivityResult, cleared by the image-area
     * click and by Upload, and the Upload handler treats null as "no image chosen".
     */
    private InputStream imageStream;

    // Firebase related components.
    FirebaseUser mFirebaseUser;
    FirebaseAuth mFirebaseAuth;
    StorageReference storageReference;
    FirebaseStorage mStorage;

    // FirebaseDatabase references.
    DatabaseReference mFirebaseDatabase;
    DatabaseReference mPostReference;

    // FloatingActionButton add_post button reference.
    FloatingActionButton actionAlertDialogButton;

    // Request code for the gallery image selection.
    private final int SELECT_PHOTO = 1;

    // RecyclerView's LayoutManager position.
    private final int RECYCLER_VIEW_POSITION = 0;

    // Basic Post Components.
    EditText postTitle;
    ImageView postImage;
    RelativeLayout postImageWrapper;
    EditText postText;

    /**
     * Bucket URL resolved to the root storage reference in onCreate; uploads go under its images
     * child.
     */
    private final String STORAGE_URI = "gs://photo-bucket.example";
    private final String storage_child = "images";
    /**
     * Child of the base reference that the adapter's query reads the feed from.
     */
    private final String post_child = "posts";

    // default number of posts to show.
    private final int numberToShow = 1000;

    // User add inputted Strings.
    String userTitleInput;
    String usersTextInput;

    // View Holders.
    RecyclerView mRecyclerView;
    /**
     * Binds each child of the posts query to an ImagesViewHolder inflated from post_item and keeps
     * itself in step with database changes.
     */
    private FirebaseRecyclerAdapter<Post, ImagesViewHolder> mFirebaseAdapter;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feed_stream);

        // Grab the phones density
        final float density = this.getResources().getDisplayMetrics().density;

        // FirebaseAuth attributes.
        mFirebaseAuth = FirebaseAuth.getInstance();
        mFirebaseUser = mFirebaseAuth.getCurrentUser();


        mStorage = FirebaseStorage.getInstance();
        storageReference = mStorage.getReferenceFromUrl(STORAGE_URI);

        // Attributes for our User's data.
        mFirebaseDatabase = FirebaseUtil.getBaseRef();
        // Used only to generate push keys; the post itself is written through mFirebaseDatabase
        // with FirebaseUtil.getPostsPath().
        mPostReference = FirebaseUtil.getPostsRef();

        actionAlertDialogButton = findViewById(R.id.add_post_button);
        actionAlertDialogButton.setAlpha(0.75f);

        // Attributes for RecyclerView mechanics.
        mRecyclerView = findViewById(R.id.my_recycler_view);

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // With reverse layout, adapter position 0 is drawn at the bottom and later positions above
        // it, so children that come later in key order appear higher in the list.
        mLinearLayoutManager.setStackFromEnd(true);
        mLinearLayoutManager.setReverseLayout(true);

        mFirebaseAdapter = new FirebaseRecyclerAdapter<Post, ImagesViewHolder>(

                Post.class,
                R.layout.post_item,
                ImagesViewHolder.class,
                mFirebaseDatabase.child(post_child).limitToLast(numberToShow)
        ) {

            @Override
            protected void populateViewHolder(ImagesViewHolder viewHolder, Post model, int position) {

                // Database key of the bound child, handed to CommentsActivity as the post_key
                // extra when its comments are opened.
                final String postKey = mFirebaseAdapter.getRef(position).getKey();

                // The post's nested Author supplies the name and profile icon shown in the row.
                Author author = model.getAuthor();
                viewHolder.setAuthor(author.getFull_name());
                viewHolder.setProfileIcon(author.getProfile_picture());
                viewHolder.setPhoto(model.getFull_image_url());
                viewHolder.setHeaderTitle(model.getPost_header());
                viewHolder.setText(model.getDescription());

                // Convert timestamp to relative format.
                viewHolder.setTimestamp(DateUtils.getRelativeTimeSpanString((Long) model.getTimestamp()).toString());
                viewHolder.setPostClickListener(new ImagesViewHolder.PostClickListener() {
                    @Override
                    public void showComments() {
                        Intent intent = new Intent(FeedStreamActivity.this, CommentsActivity.class);
                        intent.putExtra("post_key", postKey);
                        startActivity(intent);

                    }
                });
            }

        };

        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mFirebaseAdapter);
        // Position 0 is the earliest loaded post, which the reverse layout places at the bottom
        // edge.
        mRecyclerView.scrollToPosition(RECYCLER_VIEW_POSITION);

        actionAlertDialogButton.setOnClickListener(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_feeds, menu);
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Every case except sign-off just starts another screen on top of this one.
        switch (id) {
            case R.id.profile_settings:
                Intent profileIntent = new Intent(this, ProfileActivity.class);
                startActivity(profileIntent);
                break;

            case R.id.terms_conditions_settings:
                Intent termsConditionIntent = new Intent(this, TermCondition.class);
                startActivity(termsConditionIntent);
                break;

            case R.id.privacy_policy_settings:
                Intent privacyIntentSetting = new Intent(this, PrivacyPolicy.class);
                startActivity(privacyIntentSetting);
                break;

            case R.id.sign_off_settings:
                FirebaseAuth.getInstance().signOut();
                Intent mainIntent = new Intent(this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK discards the existing back stack, so Back
                // cannot return to the feed once the user is signed out.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mainIntent);
                finish();
                break;
        }

        // The superclass result is returned for every item, whether or not a case above handled
        // it.
        return super.onOptionsItemSelected(item);
    }

    public void onClick(View view) {

        // Only the add-post button is handled; clicks on any other view do nothing.
        switch (view.getId()) {

            case R.id.add_post_button:

                // Ask User to add in new POST when add_button_post Button is selected.
                LayoutInflater layoutInflater = LayoutInflater.from(FeedStreamActivity.this);
                // Inflated without a parent because the AlertDialog supplies its own container for
                // the view.
                View postView = layoutInflater.inflate(R.layout.new_post_dialog, null);

                // Get instance of AlertDialogBuilder for the new post dialog.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

                // Set these views to the new_post_dialog/activity.
                postTitle = postView.findViewById(R.id.new_post_title);
                postText = postView.findViewById(R.id.new_post_text);
                postImage = postView.findViewById(R.id.submit_image_button);


                // This relative_layout houses the image picker button.
                postImageWrapper = postView.findViewById(R.id.image_camera_picker_wrapper);

                // Tapping the image area drops any earlier selection and resets the preview before
                // opening the picker, so at most one image is pending.
                postImageWrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Clear a previously selected image.
                        if (imageStream != null) {

                            imageStream = null;
                            postImage.setImageResource(R.drawable.larger_camera_white);
                        }

                        // Get images.
                        selectGalleryImagePicker();
                    }
                });

                // Set view to layout AlertDialog -- new_post_dialog.
                alertDialogBuilder.setCancelable(false).setView(postView)
                        .setPositiveButton("Upload",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                        // Let known user something is happening.
                                        showProgressDialog();

                                        // Do a quick check to see if there is an image set.
                                        if (imageStream == null) {

                                            // Notify the user their must be a selected image.
                                            Toast.makeText(FeedStreamActivity.this, R.string.select_image_first, Toast.LENGTH_SHORT).show();

                                            // Hide ProgressDialog.
                                            hideProgressDialog();

                                        // Do a quick check to see if user has added in a image text title.
                                        } else if (postTitle.getText().toString().equals("")) {

                                            // Let them know the must create a Title.
                                            Toast.makeText(FeedStreamActivity.this, R.string.create_title, Toast.LENGTH_SHORT).show();

                                            // Hide ProgressDialog.
                                            hideProgressDialog();

                                        } else {

                                            // The users text for the images title.
                                            userTitleInput = postTitle.getText().toString();
                                            // Inputs are cleared right after being copied, so the
                                            // strings in the fields are what the upload callback
                                            // will use.
                                            postTitle.setText("");

                                            // Set the images optional value.
                                            usersTextInput = postText.getText().toString();
                                            postText.setText("");

                                            postImage.setImageResource(R.drawable.larger_camera_white);

                                            // Store the image data as a bitmap.
                                            Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                                            imageStream = null;

                                            // Compress the bitmap data.
                                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                            // JPEG at quality 60 of 100 shrinks the upload; the
                                            // resulting byte array is what goes to storage.
                                            selectedImage.compress(Bitmap.CompressFormat.JPEG, 60, baos);
                                            byte[] imageData = baos.toByteArray();

                                            // Upload the image and create the new post.
                                            uploadImageDataToFirebase(imageData);

                                        }
                                    }

                                })

                        // close the alertDialog.
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {

                                    public void onClick(final DialogInterface dialogInterface, int i) {
                                        dialogInterface.cancel();
                                    }
                                });

                // Create an alert dialog.
                final AlertDialog alertDialog = alertDialogBuilder.create();

                // Upload starts disabled when the description is empty, and the postText watcher
                // below turns it on once the description has text. The title is only checked when
                // Upload is pressed.
                alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {

                        if (postText.length() <= 0) {
                            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                        }
                    }
                });

                // Show the alertDialog.
                alertDialog.show();

                // Set text watchers so that upon textChanged user must set a title.
                postTitle.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        // Emptying the title only shows the "Required" error; it does not change
                        // whether Upload is enabled.
                        if (s.toString().length() < 1) {
                            postTitle.setError("Required");
                        }
                    }
                });

                postText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        // When NOT empty Button is ENABLED.
                        if (s.length() > 0) {

                            // Get the POSITIVE BUTTON handle.
                            Button sub_button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                            sub_button.setEnabled(true);

                            // Disable submit button when edittext is empty.
                        } else {

                            // Get the POSITIVE BUTTON handle.
                            Button sub_button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                            sub_button.setEnabled(false);
                        }
                    }
                });

                break;
        }
    }

    /*
 * Launch the gallery image picker.
 *
 */
    private void selectGalleryImagePicker() {

        // ACTION_PICK over external image media, limited to image types; the choice comes back in
        // onActivityResult tagged with SELECT_PHOTO.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, SELECT_PHOTO);
    }

    /*
 * Uploads the image to FirebaseStorage and stores the new post in the FirebaseDatabase.
 *
 */
    public void uploadImageDataToFirebase(byte[] imageData) {

        // The object name is the current milliseconds followed by a random UUID and ".jpg", so two
        // uploads in the same millisecond still get distinct names.
        Long timestamp = System.currentTimeMillis();

        UUID idOne = UUID.randomUUID();
        StorageReference imagesReference = storageReference.child(storage_child).child(timestamp.toString() + idOne + ".jpg");

        UploadTask uploadTask = imagesReference.putBytes(imageData);

        // Attach an onFailure listener.
        uploadTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Toast.makeText(FeedStreamActivity.this.getBaseContext(), "Image Failed.", Toast.LENGTH_SHORT).show();
                hideProgressDialog();
            }
        }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                // Only a non-null download URL leads to a post being written; the progress dialog
                // is hidden and the completion toast shown either way.
                Uri imageUrl = taskSnapshot.getDownloadUrl();

                if (imageUrl != null) {
                    // push() creates a new unique key locally without writing anything; the same
                    // key links the post to its entry in the author's index.
                    String postsKey = mPostReference.push().getKey();

                    Author myAuthor = FirebaseUtil.getAuthor();

                    // ServerValue.TIMESTAMP is replaced by the server's time when written, which
                    // populateViewHolder later reads back as a Long.
                    Post mPost = new Post(myAuthor, imageUrl.toString(), userTitleInput, usersTextInput, ServerValue.TIMESTAMP);

                    mFirebaseDatabase.child(FirebaseUtil.getPostsPath()).child(postsKey).setValue(mPost);

                    // Records the post under people/<uid>/posts/<key> = true, using the user
                    // captured in onCreate.
                    mFirebaseDatabase.child(FirebaseUtil.getPeoplePath()).child(mFirebaseUser.getUid()).child("posts").child(postsKey).setValue(true);


                }
                // Hide ProgressDialog.
                hideProgressDialog();

                // Scrolls toward the highest adapter position, which the reverse layout draws at
                // the top.
                mRecyclerView.smoothScrollToPosition(mFirebaseAdapter.getItemCount());

                Toast.makeText(FeedStreamActivity.this.getBaseContext(), "Upload is Complete", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /*
  * Attempt to load the image the user selected from the gallery.
  *
  * @param requestCode Represents a unique request
  * @param resultCode Represents the result we have
  * @param imageReturnedIntent Passes the selected image
  */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {

        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // Results for other request codes and cancelled picks leave imageStream as it was.
        switch (requestCode) {
            case SELECT_PHOTO:
                if (resultCode == RESULT_OK) {
                    try {

                        final Uri imageUri = imageReturnedIntent.getData();
                        // The stream stays open until the Upload handler decodes it.
                        imageStream = getContentResolver().openInputStream(imageUri);
                        // The check mark tells the user an image is attached to this dialog.
                        postImage.setImageResource(R.drawable.checked_circle);

                    } catch (FileNotFoundException e) {
                        // A failed open only prints the stack trace, so imageStream keeps its
                        // previous value and the preview is not changed.
                        e.printStackTrace();
                    }
                }
        }
    }
}
