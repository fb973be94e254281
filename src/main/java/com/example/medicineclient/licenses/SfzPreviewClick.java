/*
 * Click listener set on sfz_iamge2 by getDatas. It opens ViewPagerActivity to show the single Sfz
 * image URL captured when the listener was created.
 */
package com.example.medicineclient.licenses;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.medicineclient.model.merchants.ViewPagerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 身份证查看
 */
class SfzPreviewClick implements View.OnClickListener {
    final AddPapersPicActivity activity;
    final String url;

    SfzPreviewClick(AddPapersPicActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    /**
     * The URL is wrapped in a one-item list under InstructionsList, and position is put as the
     * String "0", not as an int.
     */
    @Override
    public void onClick(View v) {
        List<String> mInstructionsList = new ArrayList<>();
        mInstructionsList.add(url);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("InstructionsList", (ArrayList<String>) mInstructionsList);
        activity.startActivity(new Intent(activity, ViewPagerActivity.class)
                .putExtras(bundle).putExtra("position", "0"));
    }
}
