/*
 * Mutable holder with public fields for an enabled flag, a timestamp, an index range and two key
 * sets; it has no logic.
 */
package com.ixbetia.golfsense.util;

import java.util.HashSet;
import java.util.Set;

/**********************************************************************
 * 保存配置状态
 **********************************************************************/
public class ConfigState {
	 public  boolean enabled=true;
	 public  long timestamp=0;
	 public  int firstIndex=0;
	 public  int lastIndex=0;
	
	public Set selectedKeys = new HashSet();
	
	public Set pendingKeys = new HashSet();

}
