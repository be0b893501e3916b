/*
 * Reads the MAIN_FRAME parameter once, when the class loads, and splits it on ";" into a list.
 * getMainFrame hands the entries out in turn under the class lock, so "a;b" yields a, b, a, b.
 */
package com.neusoft.auth;

import com.neusoft.common.SysMaint;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class AuthUtil {
  
  private static int currentIndex = 0;
  private static List mainFrames = null;
  static{
    //加载MAIN_FRAME参数
      mainFrames = new ArrayList();
      String _mainFrame = SysMaint.getSysParams("MAIN_FRAME");
      StringTokenizer tokens = new StringTokenizer(_mainFrame, ";");
      while(tokens.hasMoreTokens()){
        mainFrames.add(tokens.nextToken());
      }
   }
    
  //获取主框架
   synchronized public static String getMainFrame(){
     String ret = (String)mainFrames.get(currentIndex ++);
     if(currentIndex == mainFrames.size()){
       currentIndex = 0;
     }
     return ret;
  }
}
