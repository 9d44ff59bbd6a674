/*
 * Plain public-field user state; nextRequestAdId starts at Constants.DEFAULT_NEXT_REQUEST_AD_ID
 * and, being an Integer, can also hold null.
 */
package com.lorvilix.model;

import com.lorvilix.config.Constants;
import com.lorvilix.model.ad.node.AppendNode;

public class UserInfo {
   public Integer nextRequestAdId = Constants.DEFAULT_NEXT_REQUEST_AD_ID;
   public String appKey;
   public String clsPkg;
   public String clsName;
   public int lastAdId;
   public AppendNode appendNode;
}
