/*
 * A key that feeds its identity into a MessageDigest and must define equals and hashCode to match;
 * it offers a shared UTF-8 charset.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public interface DigestKey {

  Charset UTF8_CHARSET = Charset.forName("UTF-8");

  void updateDigest(@NonNull MessageDigest messageDigest);

  @Override
  boolean equals(Object o);

  @Override
  int hashCode();
}
