/*
 * Decides whether a view holds sensitive input; only a TextView is checked. It counts as sensitive
 * when any of six tests passes: a password input type or transformation, a Luhn-valid card number
 * in its text, a person-name, postal-address or phone input type, or an email input type or
 * email-shaped text. The tests run in that order and stop at the first true. Each method returns
 * false at once when j0.a_2.b says so, and any Throwable goes to j0.a_2.a and yields false, so
 * callers never get an exception.
 */
package app.ui2;

import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

public final class SensitiveInputDetector {

  public static final SensitiveInputDetector INSTANCE = new SensitiveInputDetector();

  private SensitiveInputDetector() {
  }

  public static final boolean isSensitiveInput(View view) {
    if (j0.a_2.b(SensitiveInputDetector.class)) {
      return false;
    }
    try {
      if (view instanceof TextView) {
        TextView target = (TextView) view;
        // 식별 가능한 모든 민감한 필드를 검사
        boolean containsSensitiveField = INSTANCE.isPasswordField(target)
            || INSTANCE.isCardNumber(target)
            || INSTANCE.hasPersonNameInputType(target)
            || INSTANCE.hasPostalAddressInputType(target)
            || INSTANCE.hasPhoneNumberInputType(target)
            || INSTANCE.hasEmailInputType(target);

        return containsSensitiveField;
      }
      return false;
    } catch (Throwable th) {
      j0.a_2.a(th, SensitiveInputDetector.class);
      return false;
    }
  }

  private final boolean hasPostalAddressInputType(TextView textView) {
    if (j0.a_2.b(this)) {
      return false;
    }
    try {
      // Only the variation bits are compared, so the input class bits have no effect on the
      // result.
      return (textView.getInputType() & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS;
    } catch (Throwable th) {
      j0.a_2.a(th, this);
      return false;
    }
  }

  private final boolean hasEmailInputType(TextView textView) {
    if (j0.a_2.b(this)) {
      return false;
    }
    // Class and variation must both match, so the email variation counts only under the text
    // class; otherwise the text content decides.
    try {
      // 입력 유형을 확인
      if ((textView.getInputType() & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION))
          == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)) {
        return true;
      }

      // 이메일 형식이 맞는지 확인
      String text = U.l_2.i(textView);

      // Null or empty text is not an email; any other text from U.l_2.i must match
      // Patterns.EMAIL_ADDRESS as a whole.
      if (text != null && text.length() != 0) {
        return Patterns.EMAIL_ADDRESS.matcher(text).matches();
      }

      return false;
    } catch (Throwable th) {
      j0.a_2.a(th, this);
      return false;
    }
  }

  private final boolean hasPhoneNumberInputType(TextView textView) {
    if (j0.a_2.b(this)) {
      return false;
    }
    try {
      // Exact equality, so a phone class with any added variation or flag bits is not matched.
      return textView.getInputType() == InputType.TYPE_CLASS_PHONE;
    } catch (Throwable th) {
      j0.a_2.a(th, this);
      return false;
    }
  }

  private final boolean hasPersonNameInputType(TextView textView) {
    if (j0.a_2.b(this)) {
      return false;
    }
    try {
      return (textView.getInputType() & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_PERSON_NAME;
    } catch (Throwable th) {
      j0.a_2.a(th, this);
      return false;
    }
  }

  // Luhn checksum over a text of 12 to 19 digits, whitespace ignored
  public final boolean isCardNumber(TextView textView) {
    int sum = 0;
    boolean z;
    if (j0.a_2.b(this)) {
      return false;
    }
    try {
      String text = U.l_2.i(textView);
      String pattern = "\\s";
      // Whitespace is stripped first, so "1234 5678 9012" becomes a 12-character string.
      String numberString = new Q5.i(pattern).b(text, "");

      int len = numberString.length();
      // The length is counted after stripping; fewer than 12 or more than 19 characters fails
      // before any digit is read.
      if (len < 12 || len > 19) {
        return false;
      }
      if (len - 1 >= 0) {
        boolean alternate = false;

        // Digits are read right to left: the rightmost is added as is and every second one after
        // it is doubled; e.g. 123456789012 sums to 22 undoubled plus 25 doubled, giving 47.
        do {
          --len;
          // get the next digit
          char digitChar = numberString.charAt(len);
          // Any character left that is not a digit makes the text not a card number.
          if (Character.isDigit(digitChar)) {
            int digit = Character.digit((int) digitChar, 10);

            if (digit < 0) {
              StringBuilder sb = new StringBuilder();
              sb.append("Char ")
                  .append(digitChar)
                  .append(" is not a decimal digit");

              throw new IllegalArgumentException(sb.toString());
            }
            // 다른 자리를 두 배로 만듭니다.
            if (alternate) {
              digit *= 2;
              if (digit > 9) {
                // A doubled digit is at most 18, and digit % 10 + 1 equals its digit sum; e.g. 7
                // doubled is 14, giving 5.
                digit = digit % 10 + 1;
              }
            }
            sum += digit;

            alternate = !alternate;

          } else {
            z = false;
            return z;
          }
        } while (len > 0);
      }

      // Valid only when the sum is a multiple of 10, so the sum of 47 above is rejected.
      z = sum % 10 == 0;
      return z;

    } catch (Throwable th) {
      j0.a_2.a(th, this);
      return false;
    }
  }

  private final boolean isPasswordField(TextView textView) {
    boolean z;
    if (j0.a_2.b(this)) {
      return false;
    } else {
      try {
        // The input type must equal the password variation value exactly; otherwise a
        // PasswordTransformationMethod on the view decides.
        if (textView.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD ||
            textView.getTransformationMethod() instanceof PasswordTransformationMethod) {
          z = true;
        } else {
          z = false;
        }

        return z;
      } catch (Throwable th) {
        j0.a_2.a(th, this);
        return false;
      }
    }
  }
}
