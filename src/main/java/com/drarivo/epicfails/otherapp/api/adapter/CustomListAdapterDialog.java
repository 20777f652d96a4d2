/*
 * Shows a list of App entries as rows with an icon and a name, recycling views through
 * ArrayAdapter. Every bind sets a fresh click listener that captures that row's App, so a recycled
 * row opens the store page of the app it now shows.
 */
package com.drarivo.epicfails.otherapp.api.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.drarivo.epicfails.R;
import com.drarivo.epicfails.otherapp.api.model.App;
import com.drarivo.epicfails.utils.ImageUtils;

import java.util.List;

/**
 * Rows of the other-apps dialog: icon and name; a tap opens the app's store page.
 */
public class CustomListAdapterDialog extends ArrayAdapter<App> {

    public CustomListAdapterDialog(Context context, List<App> apps) {
        // The resource id 0 is never inflated, because getView is overridden and inflates item_app
        // itself.
        super(context, 0, apps);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_app, parent, false);
        }
        // getItem returns the App at this row from the list passed to the constructor.
        final App app = getItem(position);
        ImageUtils.loadImage(getContext(), app.getIcon(), convertView.findViewById(R.id.ivIcon), true);
        ((TextView) convertView.findViewById(R.id.tvName)).setText(app.getName());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStore(app.getPackageName());
            }
        });
        return convertView;
    }

    /**
     * Tries the store app first and falls back to the web store page for the same package name.
     */
    private void openStore(String packageName) {
        try {
            // Without a store app the market: link throws, and the web page opens instead.
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (Exception e) {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
