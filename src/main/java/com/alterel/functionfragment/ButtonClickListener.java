/*
 * Sends clicks from the feedback screen to the fragment: the add-image view opens the system
 * content picker for images, the delete icon clears the chosen image, and the commit button starts
 * submission.
 */
package com.alterel.functionfragment;

import android.content.Intent;
import android.view.View;

import com.alterel.locker.R;

class ButtonClickListener implements View.OnClickListener {
    final FeedbackFragment fragment;

    ButtonClickListener(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_image:
                Intent intent = new Intent(); // 调用图库
                intent.setType("image/*"); // 设置文件类型
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // Request code 1 is never checked on return, so onActivityResult treats any
                // returned data URI as the chosen image.
                fragment.startActivityForResult(intent, 1); // 选择它们，返回到onActivityResult
                break;
            case R.id.delete_img:
                fragment.clearImage();
                break;
            case R.id.btn_commit:
                fragment.submit();
                break;
        }
    }
}
