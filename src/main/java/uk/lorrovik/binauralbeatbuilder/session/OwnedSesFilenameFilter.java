package uk.lorrovik.binauralbeatbuilder.session;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

class OwnedSesFilenameFilter implements FilenameFilter
{
    final Session owner;

    OwnedSesFilenameFilter(Session owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean accept(File dir, String fileName)
    {
        // Same case-insensitive ".ses" suffix test as SesFilenameFilter; the directory is ignored.
        return fileName.toLowerCase(Locale.ENGLISH).endsWith(".ses");
    }
}
