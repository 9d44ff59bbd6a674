/*
 * One cached request made of an ad type, a URL and a RootNode payload; GlobalInfo compares all
 * three to drop duplicates.
 */
package com.lorvilix.model;

import com.lorvilix.model.ad.node.RootNode;

public class RequestCache {
  public int adType;
  public String  url;
  public RootNode<?>  data;
  public RequestCache( int adType,String  url,RootNode<?>  data){
	  this.adType=adType;
	  this.url=url;
	  this.data=data;
  }
}
