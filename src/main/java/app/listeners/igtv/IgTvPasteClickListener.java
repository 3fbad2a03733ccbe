package app.listeners.igtv;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.obmenex.IgTv.IgTvSaveActivity;

public class IgTvPasteClickListener implements View.OnClickListener {

    public final IgTvSaveActivity activity;
    public IgTvPasteClickListener(IgTvSaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ClipData clip = null;
        // A failure reading the clipboard is only logged; clip stays null and the Copy Url toast
        // shows.
        try {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clip = clipboard.getPrimaryClip();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (clip != null) {
            ClipData.Item item = clip.getItemAt(0);
            // If the item has no text, urlInput keeps its previous contents, and those are what
            // get checked below.
            if (item != null && item.getText() != null) {
                activity.urlInput.setText("" + item.getText());
            }
            // matches("") after trim() is true only for empty or whitespace-only text.
            if (activity.urlInput.getText().toString().trim().matches("")) {
                activity.urlInput.setError("Enter Url");
            }else if (activity.urlInput.getText().toString().startsWith("https://www.instagram.com/"))
                activity.new PostLoadTask(activity).execute(activity.urlInput.getText().toString());

            else {
                Toast.makeText(activity, "Enter Valid Url..!", Toast.LENGTH_SHORT).show();

            }
        } else {
            Toast.makeText(activity, "Copy Url..!", Toast.LENGTH_SHORT).show();
        }


    }
}
