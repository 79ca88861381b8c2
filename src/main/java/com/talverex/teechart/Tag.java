/*
 * Empty marker interface with no methods.
 */
package com.talverex.teechart;

public interface Tag {
  
}
