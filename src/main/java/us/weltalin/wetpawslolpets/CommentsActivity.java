/*
 * Builds one Database reference in onCreate from the intent's post key and shares it between the
 * list adapter and the send handler. The adapter listens on that reference and redraws its rows as
 * children arrive. The send handler only writes to it, so a sent comment reaches the list through
 * that listener rather than through the adapter. Push keys sort by creation time, so reading the
 * children in key order gives the oldest-first order.
 */
package us.weltalin.wetpawslolpets;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.ui.database.FirebaseListAdapter;
import com.google.firebase.database.DatabaseReference;

import us.weltalin.wetpawslolpets.Models.Comment;

/**
 * Lists the comments of the post named by the "post_key" extra, oldest first, and adds the one
 * the signed-in user types.
 */
public class CommentsActivity extends AppCompatActivity implements View.OnClickListener {

    // Comments sit next to the posts, under the key of the post they belong to.
    DatabaseReference mCommentsReference;

    EditText commentText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_comments);

        // Must be set before the adapter below and onClick use it.
        mCommentsReference = FirebaseUtil.getBaseRef().child("comments").child(getIntent().getStringExtra("post_key"));

        commentText = findViewById(R.id.comment_text);
        findViewById(R.id.comment_send).setOnClickListener(this);

        ListView commentsList = findViewById(R.id.comments_list);
        commentsList.setAdapter(new FirebaseListAdapter<Comment>(this, Comment.class,
                android.R.layout.simple_list_item_2, mCommentsReference) {

            @Override
            protected void populateView(View view, Comment comment, int position) {
                ((TextView) view.findViewById(android.R.id.text1)).setText(comment.getAuthor().getFull_name());
                ((TextView) view.findViewById(android.R.id.text2)).setText(comment.getText());
            }
        });
    }

    @Override
    public void onClick(View view) {

        // Trimmed first, so a spaces-only entry such as " " counts as empty and is refused.
        String text = commentText.getText().toString().trim();
        if (text.isEmpty()) {
            Toast.makeText(this, R.string.empty_comment, Toast.LENGTH_SHORT).show();
            return;
        }

        // push() makes a new child for each comment, so two identical texts are stored as two
        // entries; the author is read from the currently signed-in Firebase user.
        mCommentsReference.push().setValue(new Comment(FirebaseUtil.getAuthor(), text));
        commentText.setText("");
    }
}
