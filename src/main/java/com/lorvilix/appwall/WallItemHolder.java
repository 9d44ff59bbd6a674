package com.lorvilix.appwall;

import android.widget.ImageView;
import android.widget.TextView;

class WallItemHolder {
    ImageView icon, arrow, colorBar;
    TextView title, description;
}
