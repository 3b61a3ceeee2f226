package com.ixbetia.golfsense.util;

import java.util.HashSet;
import java.util.Set;

/**********************************************************************
 * 保存配置状态
 **********************************************************************/
public class ConfigState {
	 /**
	  * Plain public fields with no synchronization; callers share and change them directly.
	  */
	 public  boolean enabled=true;
	 public  long timestamp=0;
	 public  int first_page=0;
	 public  int last_page=0;
	
	public Set selectedIdSet = new HashSet();
	
	public Set pendingIdSet = new HashSet();

}
