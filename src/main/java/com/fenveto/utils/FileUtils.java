/*
 * copyFile creates any missing parent directories, then copies with REPLACE_EXISTING, so a file
 * already at destPath is overwritten. The returned File points at destPath whether or not the copy
 * worked.
 */
package com.fenveto.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 复制文件到 destPath（缺少的目录一并创建），返回目标文件
     */
    public static File copyFile(File source, String destPath) {
        File dest = new File(destPath);
        dest.getParentFile().mkdirs();
        try {
            Files.copy(source.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            // 调用方以目标文件是否存在判断成败
        }
        return dest;
    }
}
