/*
 * Accepts file names ending in ".ses" in any letter case, such as "Morning.SES", lowercasing with
 * a fixed English locale.
 */
package uk.lorrovik.binauralbeatbuilder.session;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

final class SesFilenameFilter implements FilenameFilter
{

    @Override
    public boolean accept(File dir, String fileName)
    {
        return fileName.toLowerCase(Locale.ENGLISH).endsWith(".ses");
    }
}
