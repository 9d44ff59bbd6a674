package com.lorvilix.appwall;

import android.widget.ImageView;
import android.widget.TextView;

class WallButtonHolder {
    ImageView icon;
    TextView detailButton, checkBox, title, description;
}
