/*
 * Keeps a plain-text manifest of downloaded files, copies, moves and deletes files and directory
 * trees, and reads and writes a few offline-mode settings. saveMd5 and saveFileName append one
 * line per file to a manifest, and checkFileName, checkMd5 and deleteFiles later read it back,
 * splitting each line on sepeter. Moves run through cutGeneralFile, which sets the shared static
 * srcPa before copyGeneralFile, copyDirectory and copyFile use it to rebuild each file's path
 * under the destination, and deletes the source only after the copy succeeds. The settings
 * accessors go through PrefsHelper under spFileName.
 */
package com.cm.speech.localservice.offline.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import app.speech.PrefsHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.math.BigInteger;
import java.security.MessageDigest;

public class DownloadUtils {
	/**
	 * Separator between the path and the MD5 in each manifest line. String.split reads it as a
	 * regular expression, and because it is not final, changing it at run time alters how every
	 * later read and write splits lines.
	 */
	public static String sepeter="---";
	/**
	 * Preferences file name that every settings accessor below hands to PrefsHelper.
	 */
	public static final String spFileName = "offline";

	/**
	 * Returns true when the manifest at left exists, has at least one non-empty line, and each
	 * such line's first field is empty or names an existing file. The first missing file returns
	 * false at once, and a missing manifest or any exception also ends in false. Example: lines
	 * "/d/a.bin---x" and "/d/b.bin" give true when both files exist.
	 */
	public static boolean checkFileName(String left) {
		FileInputStream fis = null;
		BufferedReader insr = null;
		File file=new File(left);
		try {
			if(file.exists()){
				fis=new FileInputStream(file);
				// 没有任何非空行时视为校验失败
				boolean is=false;
				insr = new BufferedReader(new InputStreamReader(fis));
				String line;
				while ((null != (line = insr.readLine()))) {
					if(!TextUtils.isEmpty(line)){
						String[] split = line.split(sepeter);
						is=TextUtils.isEmpty(split[0])||new File(split[0]).exists();
						if(!is){
							return false;
						}
					}
				}
				// Any line that failed has already returned, so is is true here unless no
				// non-empty line was read, in which case it is still false.
				return is;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != fis)
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (null != insr)
				try {
					insr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return false;

	}

	/**
	 * Walks the manifest the same way as checkFileName, but each listed file must hash to the MD5
	 * in the line's second field. A line with a non-empty path and no separator has no split[1],
	 * so the index exception is caught and the method returns false.
	 */
	public static boolean checkMd5(String left) {
		FileInputStream fis = null;
		BufferedReader insr = null;
		File file=new File(left);
		try {
			if(file.exists()){
				fis=new FileInputStream(file);
				// 没有任何非空行时视为校验失败
				boolean is=false;
				insr = new BufferedReader(new InputStreamReader(fis));
				String line;
				while ((null != (line = insr.readLine()))) {
					if(!TextUtils.isEmpty(line)){
						String[] split = line.split(sepeter);
						// The comparison is exact text, so it relies on both sides having the
						// lowercase 32-digit form that getFileMD5 produces and saveMd5 writes.
						is=TextUtils.isEmpty(split[0])||TextUtils.equals(getFileMD5(new File(split[0])), split[1]);
						if(!is){
							return false;
						}
					}
				}
				return is;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != fis)
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (null != insr)
				try {
					insr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return false;

	}

	/**
	 * Copies src byte for byte into dest, creating or truncating dest. Returns true only if every
	 * read and write and both explicit closes succeed. The finally block closes the streams again,
	 * which covers streams left open when an IOException skips the explicit closes.
	 */
	public static boolean copy(String src, String dest) {
		boolean iscopy = false;
		FileInputStream in = null;
		FileOutputStream out = null;
		try {
			// 读写文件
			in = new FileInputStream(src);
			out = new FileOutputStream(dest);

			byte[] buffer = new byte[1024];
			int length=0;
			while ((length=in.read(buffer))!=-1) {//当返回值为-1时，文件读取完毕
				out.write(buffer, 0, length);
			}
			in.close();
			out.close();
			iscopy = true;
		} catch (IOException e) {
			Log.d("DownloadUtils", e.getMessage());
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}

		if (iscopy)
			System.out.println("复制文件成功!");
		return iscopy;
	}
	private static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
    // 复制文件夹
	public static String srcPa="";
    // srcPath：源文件夹地址
    // destPath：目标文件夹地址
    public static boolean copyDirectory( String srcPath, String destPath)
    {
    	// Copies the contents of srcPath into destPath, recursing into subdirectories, and stops
    	// at the first entry that fails. Every nested call passes the same root destPath, because
    	// copyFile and the mkdirs below form each target path by removing srcPa from the entry's
    	// absolute path. srcPa must therefore hold the root source path, as cutGeneralFile sets
    	// it.
    	System.out.println("复制文件夹开始!"+"+srcPath:"+srcPath+":destDir:"+destPath);
        File srcdir = new File(srcPath);
        // 判断原文件夹是否存在
        if (!srcdir.exists())
        {
            System.out.println("源文件夹不存在");
            return false;
        }
        getDirName(srcPath);
        // 如果目标文件夹和源文件夹文件夹相同时，返回
        if (destPath.equals(srcPath))
        {
            System.out.println("目标文件夹与源文件夹重复");
            return false;
        }
 
        File destDir = new File(destPath);
        // 判断目标位置下是否有同名文件
        if (destDir.exists())
            System.out.println("目标位置已有同名文件夹!");
        else
            destDir.mkdirs();// 建立新文件夹
        Log.d("DownloadUtils", "destPath:"+destPath+";srcPath:"+srcPath);
        boolean is = false;
        File[] file = srcdir.listFiles();
        // An empty source directory still counts as success once destPath exists.
        if(file.length==0){
        	System.out.println("复制文件夹成功!");
        	return true;
        }
        for (File f : file)
        {
            if (f.isFile())
            {
                is = copyFile(f.getAbsolutePath(), destPath);
            }
            else if (f.isDirectory())
            {
                // Creating the matching subdirectory first means an empty subdirectory is
                // reproduced as well. Example: srcPa "/s", entry "/s/m" and destPath "/d" give
                // "/d/m".
                new File(destPath + f.getAbsolutePath().replace(srcPa, "")).mkdirs();
                is = copyDirectory(f.getAbsolutePath(), destPath);
            }
                
            // is reflects only the latest entry, so breaking here is what makes a true result mean
            // that every entry was copied.
            if (!is)
                break;
        }   
        if (is)
            System.out.println("复制文件夹成功!");
        return is;
    }
    /**
     * Copies one file to destDir followed by its path relative to srcPa, creating parent
     * directories and an empty target first. Example: srcPa "/s", srcPath "/s/a/b.bin" and destDir
     * "/d" give "/d/a/b.bin". If srcPath does not contain srcPa, its whole absolute path is
     * appended to destDir.
     */
    public static boolean copyFile(String srcPath, String destDir){
        File file = new File(srcPath);
        // 判断原文件是否存在
        if (!file.exists())
        {
            System.out.println("源文件不存在");
            return false;
        }

        // 目标路径为目标目录加上相对源目录的路径
        String destPath = destDir + new File(srcPath).getAbsolutePath().replace(srcPa, "");
        // Only exact string equality is caught here, so different spellings of the same path pass
        // this check.
        if (destPath.equals(srcPath)){
            System.out.println("源文件路径和目标文件路径重复!");
            return false;
        }
        File destfile = new File(destPath);
        // 判断目标文件所在的目录是否存在
        if (!destfile.getParentFile().exists()){
            // 如果目标文件所在的目录不存在，则创建父目录
            destfile.getParentFile().mkdirs();
        }
        // 判断目标文件是否存在
        if (destfile.exists() && destfile.isFile()){
            // An existing target is not skipped: the FileOutputStream below truncates it and
            // overwrites it.
            System.out.println("目标目录下已有同名文件!");
        }
        else
        {
            try {
				// A failure here is only logged, and the copy then depends on the output stream
				// below opening the file.
				destfile.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
				Log.d("DownloadUtils", e1.getMessage());
			}
        }
        new File(destDir).mkdirs();
        boolean iscopy = false;
        FileInputStream in = null;
        FileOutputStream out = null;
            try
            {
                // 读写文件
                in = new FileInputStream(srcPath);
                out = new FileOutputStream(destfile);
 
                byte[] buffer = new byte[1024];
                int length=0;
                while ((length=in.read(buffer))!=-1) {
					out.write(buffer, 0, length);
				}
 
                in.close();
                out.close();
                iscopy = true;
            } catch (IOException e)
            {
                Log.d("DownloadUtils", e.getMessage());
            } finally {
                closeQuietly(in);
                closeQuietly(out);
            }
        
        if (iscopy)
            System.out.println("复制文件成功!");
        return iscopy;
    }
    //复制文件或文件夹
    public static boolean copyGeneralFile(String srcPath, String destPath) 
    {
        // Only a directory source reaches copyDirectory. For a plain file the method prints a
        // message and returns false, and a missing source also returns false.
        File srcfile=new File(srcPath);
        // 判断源文件或源文件夹是否存在
        if (!srcfile.exists())
        {
            System.out.println("源文件或源文件夹不存在!");
            return false;
        }
        boolean is = false;
        if(srcfile.isFile() ){
        	System.out.println("下面进行文件复制!");
        }else if(srcfile.isDirectory()){
        	 System.out.println("下面进行文件夹复制!");
	               is = copyDirectory(srcPath, destPath);
        }
        	return is;
    }
    // 剪切文件或文件夹
    public static boolean cutGeneralFile(String srcPath, String destPath) {
    	// srcPa must be set before copying, because copyFile and copyDirectory strip it from each
    	// absolute path to form the target path. It stays set after this call returns.
    	srcPa=srcPath;
        boolean iscut = false;
        // 复制文件或文件夹
        if (!copyGeneralFile(srcPath, destPath)){
            System.out.println("复制失败导致剪切失败!");
            return false;
        }
         // 删除源文件或文件夹
        if (!deleteGeneralFile(srcPath)){
            // The source is removed only after a successful copy, so when deletion fails here the
            // copied data remains at destPath.
            System.out.println("删除源文件(文件夹)失败导致剪切失败!");
            return false;
        }else{
        	System.out.println("剪切成功!");
        	iscut = true;
            return iscut;
        }     
    }	
    /*** 
     * 删除文件夹 
     *  
     * @param dirpath  要删除的文件夹地址
     */  
    public static boolean deleteDirectory(String  dirpath){
        // Deletes the children depth-first and then the directory itself. A path that is not a
        // directory, including one that does not exist, returns true without any change. The
        // result is that of the final dir.delete(), which fails while any child remains, so a
        // child failure that breaks the loop also makes the result false.
        boolean isdelete = true;
        // 如果 dir 不代表一个文件夹，返回 true
        File dir = new File(dirpath);
        if (!dir.isDirectory())
        {
            return isdelete;
        }
        for (File f : dir.listFiles())
        {
            if (f.isFile())
                isdelete = deleteFile(f);
            else if (f.isDirectory())
                isdelete = deleteDirectory(f.getAbsolutePath());
            if (!isdelete){
                break;
            }
        }
        return dir.delete();
    }
    // 删除文件
    public static boolean deleteFile(File dir)
    {
            return dir.delete();
    }
    
    /**
     * Deletes each file named in the first field of the manifest at dir, skipping empty lines,
     * empty fields and paths that no longer exist. The manifest itself is kept, delete failures
     * are not reported, and read errors are only printed.
     */
    public static void deleteFiles(String dir){
		FileInputStream fis = null;
		BufferedReader insr = null;
        File file=new File(dir);
        if(file.exists()){
        	try {
				fis=new FileInputStream(file);
	        insr = new BufferedReader(new InputStreamReader(fis));
	        String line;
	        while ((null != (line = insr.readLine()))) {
	        	if(!TextUtils.isEmpty(line)){
	        		String[] split = line.split(sepeter);
					if(!TextUtils.isEmpty(split[0])){
						File file2 = new File(split[0]);
		        		if(file2.exists()){
		        			file2.delete();
		        			Log.d("DownloadUtils", "删除成功：：："+file2.getAbsolutePath());
		        		}
					}
				}
				}
        } catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != fis)
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (null != insr)
				try {
					insr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
        	
        }
    }
 
    // 删除文件或文件夹
    public static boolean deleteGeneralFile(String dirpath)
    {
        // A missing path is neither a directory nor a file, so after the message the method
        // returns false.
        boolean isdelete = false;
        File dir = new File(dirpath);
        // 判断要删除的文件或文件夹是否存在
        if (!dir.exists())
            System.out.println("要删除的文件不存在！");
        if (dir.isDirectory())
            isdelete = deleteDirectory(dir.getAbsolutePath());
        else if (dir.isFile())
            isdelete = deleteFile(dir);
        if (isdelete)
            System.out.println("删除文件或文件夹成功!");
        return isdelete;
    }
    // 获取源文件夹名字
    public static String getDirName(String srcPath){
        // 判断最后一个字符是否是"\\"
        if (srcPath.endsWith(File.separator))
        {
            // 去掉最后的"\\"
            srcPath = srcPath.substring(0, srcPath.lastIndexOf(File.separator));
        }
        /*
         * 获得源文件夹名字 1.找到原文件夹地址最后一个"\\"的位置 2.用subString获得原文件夹名字
         */
        int index = srcPath.lastIndexOf(File.separator);
        // Only one trailing separator is removed. Example: "/a/b/" becomes "/a/b", the last
        // separator is at index 2, and "b" is returned. With no separator, index is -1 and the
        // whole string comes back.
        return srcPath.substring(index + 1);
    } 
    
    /**
     * Returns the file's MD5 as 32 lowercase hex digits, or null if the file is missing or if
     * reading or hashing throws.
     */
    public static String getFileMD5(File file)
    {
        if (!file.exists())
        {
            return null;
        }
        byte[] buffer = new byte[1024];
        int len;
        try
        {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            FileInputStream in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1)
            {
                digest.update(buffer, 0, len);
            }
            in.close();
            BigInteger bigInt = new BigInteger(1, digest.digest());
            // BigInteger drops leading zero bytes, so without the zero padding from %032x a digest
            // whose first byte is 0 would print fewer than 32 digits.
            return String.format("%032x", bigInt);
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

	/**
	 * Appends a line holding srcPath's absolute path, sepeter and its MD5 to the manifest at
	 * destPath, creating the manifest and its parent directories when needed. Each record starts
	 * with newLine, so the manifest begins with an empty line, which every reader skips. A missing
	 * source or a manifest that cannot be created leaves the manifest unchanged.
	 */
	public static void saveMd5(String srcPath, String destPath)
    {
        File srcfile=new File(srcPath);
        // 判断源文件或源文件夹是否存在
        if (!srcfile.exists())
        {
            return ;
        }
        String md5 = DownloadUtils.getFileMD5(srcfile);
        File destfile=new File(destPath);
        if(!destfile.exists()){
        	if (!destfile.getParentFile().exists()|| !destfile.getParentFile().isDirectory())
            {
        		destfile.getParentFile().mkdirs();
            }
        	try {
				destfile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
        if(!destfile.exists()){
        	return;
        }
        	
        BufferedWriter bw=null;
        FileOutputStream fos=null;
        try {
        	// Append mode keeps the records already written.
        	fos=new FileOutputStream(destfile,true);
        	bw=new BufferedWriter(new OutputStreamWriter(fos));
        	bw.newLine();
        	bw.write(srcfile.getAbsolutePath()+sepeter+md5);
        	bw.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(null!=fos)
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if(null!=bw)
				try {
					bw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
    }
	
	/**
	 * Works like saveMd5 but records only the absolute path, with no separator. checkFileName
	 * accepts such lines, while checkMd5 returns false on them.
	 */
	public static void saveFileName(String srcPath, String destPath)
    {
        File srcfile=new File(srcPath);
        // 判断源文件或源文件夹是否存在
        if (!srcfile.exists())
        {
            return ;
        }
        File destfile=new File(destPath);
        if(!destfile.exists()){
        	if (!destfile.getParentFile().exists()|| !destfile.getParentFile().isDirectory())
            {
        		destfile.getParentFile().mkdirs();
            }
        	try {
				destfile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
        if(!destfile.exists()){
        	return;
        }
        	
        BufferedWriter bw=null;
        FileOutputStream fos=null;
        try {
        	fos=new FileOutputStream(destfile,true);
        	bw=new BufferedWriter(new OutputStreamWriter(fos));
        	bw.newLine();
        	bw.write(srcfile.getAbsolutePath());
        	bw.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(null!=fos)
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if(null!=bw)
				try {
					bw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
    }

    /**
     * Passes false as PrefsHelper's default, and the cast needs the value returned for key to be a
     * Boolean.
     */
    public static boolean getActivated(Context context, String key) {
        boolean b = false;
        b = (Boolean) PrefsHelper.get(context, spFileName, key, false);
		Log.d("DownloadUtils", "getActivated:"+key+";"+b);
        return b;
    }

    public static void setActivated(Context context, String key, boolean b) {
		Log.d("DownloadUtils", "setActivated:"+key+";"+b);
        PrefsHelper.put(context, spFileName, key, b);
    }
    /**
     * Passes "0" as PrefsHelper's default and casts the result to String.
     */
    public static String getCurrentVersion(Context context, String key) {
        String b = "0";
        b = (String) PrefsHelper.get(context, spFileName, key, "0");
        return b;
    }
	
    /**
     * Works like getCurrentVersion but with an empty default.
     */
    public static String getLanguageState(Context context, String key) {
		String b = "";
		b = (String) PrefsHelper.get(context, spFileName, key, "");
		return b;
	}

    public static void setLanguageState(Context context, String key, String b) {
		PrefsHelper.put(context, spFileName, key, b);
	}
    public static void setCurrentVersion(Context context, String key, String b) {
        PrefsHelper.put(context, spFileName, key, b);
    }
    
    /**
     * Returns false for a null context or when there is no active network; otherwise the active
     * network's isAvailable() decides the result.
     */
    public static boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}
}
