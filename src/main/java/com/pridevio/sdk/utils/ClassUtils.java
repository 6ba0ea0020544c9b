/*
 * Gathers class names under given package prefixes. It collects the base APK path and any split
 * APK paths, reads each with DexFile and keeps the entries under a prefix. If any step throws, the
 * partial result is dropped and every package is rescanned through the Context class loader,
 * walking file directories recursively and jar entries. Names go into an insertion-ordered set, so
 * a class found twice appears once.
 */
package com.pridevio.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import dalvik.system.DexFile;

/**
 * Lists the classes of the app under given packages.
 */
public class ClassUtils {

    /**
     * Fully qualified names of the classes under the packages, read from the app's dex files.
     * Where the dex files cannot be read (a JVM, as under Robolectric), the class loader's
     * directories and jars are read instead.
     */
    @SuppressWarnings("deprecation")
    public static Set<String> getFileNameByPackageName(Context context, String[] packages)
            throws PackageManager.NameNotFoundException {
        ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        List<String> paths = new ArrayList<>();
        paths.add(info.sourceDir);
        // splitSourceDirs is null for an install without splits, so only the base path is read
        // then.
        if (info.splitSourceDirs != null) {
            for (String split : info.splitSourceDirs) {
                paths.add(split);
            }
        }
        Set<String> classNames = new LinkedHashSet<>();
        try {
            for (String path : paths) {
                Enumeration<String> entries = new DexFile(path).entries();
                while (entries.hasMoreElements()) {
                    String name = entries.nextElement();
                    for (String pkg : packages) {
                        // Appending "." matches the package and its subpackages but not a sibling
                        // sharing the prefix: for "a.b", "a.b.C" and "a.b.c.D" match but "a.bc.E"
                        // does not.
                        if (name.startsWith(pkg + ".")) {
                            classNames.add(name);
                        }
                    }
                }
            }
        } catch (Throwable t) {
            // Throwable is caught, so a missing DexFile class is covered too, and the half-filled
            // set is cleared so the two scan methods never mix.
            classNames.clear();
            for (String pkg : packages) {
                addFromClassLoader(context.getClassLoader(), pkg, classNames);
            }
        }
        return classNames;
    }

    private static void addFromClassLoader(ClassLoader loader, String pkg, Set<String> classNames) {
        // Resource lookups use slash paths: "a.b" becomes "a/b".
        String dir = pkg.replace('.', '/');
        try {
            Enumeration<URL> urls = loader.getResources(dir);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                // Only file and jar URLs are read; a URL with any other protocol is skipped.
                if ("file".equals(url.getProtocol())) {
                    addFromDirectory(new File(url.toURI()), pkg, classNames);
                } else if ("jar".equals(url.getProtocol())) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        String name = entries.nextElement().getName();
                        // Requiring dir + "/" excludes sibling packages with the same prefix,
                        // while entries in subdirectories still pass, inner classes included.
                        if (name.startsWith(dir + "/") && name.endsWith(".class")) {
                            // Drops the six characters of ".class" and converts slashes:
                            // "a/b/C$D.class" becomes "a.b.C$D".
                            classNames.add(name.substring(0, name.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Logged, not thrown; names already added for this package stay in the set.
            LogUtil.e("class scan of " + pkg + ": " + e);
        }
    }

    /**
     * The package name grows with each directory: a directory for "a.b" holding c/D.class yields
     * "a.b.c.D".
     */
    private static void addFromDirectory(File dir, String pkg, Set<String> classNames) {
        File[] files = dir.listFiles();
        // listFiles returns null when the path is not a readable directory, which ends this
        // branch.
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                addFromDirectory(file, pkg + "." + name, classNames);
            } else if (name.endsWith(".class")) {
                classNames.add(pkg + "." + name.substring(0, name.length() - 6));
            }
        }
    }
}
