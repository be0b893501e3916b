/*
 * Prints the date ten days from now; 10*24*60*60*1000 is 864,000,000 ms, which still fits in an
 * int.
 */
package com.neusoft.auth;

import com.neusoft.common.SysMaint;

import java.util.Date;

public class Test {
  public Test() {
  }
  public static void main(String[] args) {
      Date date = new Date();
      int day=10;
      long l1=date.getTime();
      long l2=day*24*60*60*1000;
      date.setTime(l1+l2);
      System.out.println("date =  "+SysMaint.stringDateTime(date));
    }

}
