/*
 * A FileFilter with two modes set by the constructor. Folder mode accepts only directories; name
 * mode accepts only files whose names contain the search text, ignoring case.
 */
package com.lanmevio.XtYlpt.activity.utils;

import java.io.File;
import java.io.FileFilter;

/**
 * 定义 过滤文件   根据用户输入的搜索信息屏蔽不相关的文件
 * 
 *
 */

public class FileSearchFilter implements FileFilter {
    
    private String input_name;  //用户扫描呢输入的搜索内容
    private boolean isFolder = false;
     
    public FileSearchFilter(String name){
        this.input_name =name;
    }
    
    public FileSearchFilter(boolean isFolder){
        this.isFolder = isFolder;
    }
     
    /**
     * Name mode lower-cases both sides, so "Map" matches "sitemap.XML". An empty name accepts
     * every file, since indexOf("") is 0, and a null name throws NullPointerException.
     */
    public boolean accept(File file) {
        if(isFolder){
            if(file.isDirectory()){
                return true;
            }else{
                return false;
            }
        }else{ //通过字符串idnexOf 方法过滤 与用户输入搜索内容不匹配的文件
            String filename = file.getName().toLowerCase();
            input_name = input_name.toLowerCase();
             
            if(file.isDirectory())
                return false;
            //文件名不包含搜索内容时过滤掉
            if (filename.indexOf(input_name) < 0)
                return false;
            return true;
        }
    }
     
}
