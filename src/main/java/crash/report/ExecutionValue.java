/*
 * Holds the five parts of a crash payload's execution section as a final value type, with
 * equality, hashing and a string form over all five. threads, exception and appExitInfo are
 * handled as nullable. equals and hashCode call methods on signal and binaries directly, which
 * requires both to be non-null. equals accepts any Execution and reads the other side through its
 * getters, so another implementation with equal parts compares equal.
 */
package crash.report;

import java.util.List;

public final class ExecutionValue extends Payload.Session.Event.Application.Execution {
   public final List threads;
   public final Payload.Session.Event.Application.Execution.Exception exception;
   public final Payload.AppExitInfo appExitInfo;
   public final Payload.Session.Event.Application.Execution.Signal signal;
   public final List binaries;

   public ExecutionValue(List threads, Payload.Session.Event.Application.Execution.Exception exception, Payload.AppExitInfo appExitInfo, Payload.Session.Event.Application.Execution.Signal signal, List binaries) {
      this.threads = threads;
      this.exception = exception;
      this.appExitInfo = appExitInfo;
      this.signal = signal;
      this.binaries = binaries;
   }

   @Override
   public final Payload.AppExitInfo getAppExitInfo() {
      return this.appExitInfo;
   }

   @Override
   public final List getBinaries() {
      return this.binaries;
   }

   @Override
   public final Payload.Session.Event.Application.Execution.Exception getException() {
      return this.exception;
   }

   @Override
   public final Payload.Session.Event.Application.Execution.Signal getSignal() {
      return this.signal;
   }

   @Override
   public final List getThreads() {
      return this.threads;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result;
      // break mismatch jumps to result = false, while break compare leaves with result true once
      // all five parts have matched.
      compare: {
         if (other == this) {
            result = true;
         } else {
            mismatch: {
               if (other instanceof Payload.Session.Event.Application.Execution) {
                  Payload.Session.Event.Application.Execution that = (Payload.Session.Event.Application.Execution)other;
                  List ownThreads = this.threads;
                  // Two nulls match, and a null against a non-null does not; exception and
                  // appExitInfo below follow the same rule.
                  if (ownThreads != null) {
                     if (!ownThreads.equals(that.getThreads())) {
                        break mismatch;
                     }
                  } else if (that.getThreads() != null) {
                     break mismatch;
                  }

                  Payload.Session.Event.Application.Execution.Exception ownException = this.exception;
                  if (ownException != null) {
                     if (!ownException.equals(that.getException())) {
                        break mismatch;
                     }
                  } else if (that.getException() != null) {
                     break mismatch;
                  }

                  Payload.AppExitInfo ownAppExitInfo = this.appExitInfo;
                  if (ownAppExitInfo != null) {
                     if (!ownAppExitInfo.equals(that.getAppExitInfo())) {
                        break mismatch;
                     }
                  } else if (that.getAppExitInfo() != null) {
                     break mismatch;
                  }

                  // No null checks here: a null signal or binaries on this side throws
                  // NullPointerException.
                  if (!this.signal.equals(that.getSignal()) || !this.binaries.equals(that.getBinaries())) {
                     break mismatch;
                  }
                  result = true;
                  break compare;
               }
            }

            result = false;
         }
      }

      return result;
   }

   @Override
   public final int hashCode() {
      List ownThreads = this.threads;
      int appExitInfoHash = 0;
      int threadsHash;
      if (ownThreads == null) {
         threadsHash = 0;
      } else {
         threadsHash = ownThreads.hashCode();
      }

      // The seed is XORed with 1000003, so null threads still give 1000003 * 1000003, which wraps
      // around in int arithmetic.
      int hash = 1000003 * (threadsHash ^ 1000003);
      Payload.Session.Event.Application.Execution.Exception ownException = this.exception;
      int exceptionHash;
      if (ownException == null) {
         exceptionHash = 0;
      } else {
         exceptionHash = ownException.hashCode();
      }

      // Each later part is XORed into the running value, which is then multiplied by 1000003; a
      // null part contributes 0.
      int combined = 1000003 * (hash ^ exceptionHash);
      Payload.AppExitInfo ownAppExitInfo = this.appExitInfo;
      if (ownAppExitInfo != null) {
         appExitInfoHash = ownAppExitInfo.hashCode();
      }

      // signal and binaries are folded in last, in the same order equals compares them.
      return ((combined ^ appExitInfoHash) * 1000003 ^ this.signal.hashCode()) * 1000003 ^ this.binaries.hashCode();
   }

   @Override
   public final String toString() {
      // A null part prints as null, for example Execution{threads=null, exception=null, ...}.
      StringBuilder builder = new StringBuilder();
      builder.append("Execution{threads=");
      builder.append(this.threads);
      builder.append(", exception=");
      builder.append(this.exception);
      builder.append(", appExitInfo=");
      builder.append(this.appExitInfo);
      builder.append(", signal=");
      builder.append(this.signal);
      builder.append(", binaries=");
      builder.append(this.binaries);
      builder.append("}");
      return builder.toString();
   }
}
