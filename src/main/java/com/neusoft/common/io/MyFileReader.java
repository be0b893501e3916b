/*
 * Reads the text file MyTest.txt from the working directory and prints the reader's character
 * encoding, then each of its lines, to standard output; any failure is printed as a stack trace.
 */
package com.neusoft.common.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class MyFileReader {
  public MyFileReader() {
  }
  public static void main(String[] args) {
 BufferedReader bufferReader;
 File file;
 FileReader fileReader = null;
 try{
    file = new File("MyTest.txt");
    fileReader = new FileReader(file);
    System.out.println(fileReader.getEncoding());
    bufferReader = new BufferedReader(fileReader);
    String info;
    do{
  info = bufferReader.readLine();
  // readLine returns null only at end of file, which is the only exit from the otherwise endless
  // loop.
  if(info == null){
   break;
  } else {
   System.out.println(info);
  }
    }while(true);
 }catch(Exception e){
    e.printStackTrace();
 }
  }

}
