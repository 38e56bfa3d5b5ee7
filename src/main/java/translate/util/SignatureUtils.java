package translate.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.util.ArrayList;

/**
 * Hashes of an installed package's signing certificates, as upper-case hex with colons.
 */
public class SignatureUtils {

    /** null when the package or algorithm is unknown. */
    public static ArrayList<String> getSignatureHashes(Context context, String packageName, String algorithm) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            ArrayList<String> hashes = new ArrayList<>();
            if (info.signatures == null) {
                return hashes;
            }
            for (Signature signature : info.signatures) {
                byte[] digest = MessageDigest.getInstance(algorithm).digest(signature.toByteArray());
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < digest.length; i++) {
                    if (i > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02X", digest[i] & 0xff));
                }
                hashes.add(sb.toString());
            }
            return hashes;
        } catch (Exception e) {
            return null;
        }
    }
}
