/*
 * Indexes CA certificates by subject name so a certificate's issuer is found by matching its
 * issuer name, then checking the signature with each candidate's public key; linked collections
 * keep constructor order, so the earliest matching certificate wins.
 */
package app.tls.trust

import java.security.cert.X509Certificate
import javax.security.auth.x500.X500Principal

class IssuerCertificateIndex(vararg caCerts: X509Certificate) : IndexedCallback {

    private val certsByIssuer: LinkedHashMap<X500Principal, LinkedHashSet<X509Certificate>>

    init {
        val trustedCertsIndex = LinkedHashMap<X500Principal, LinkedHashSet<X509Certificate>>()

        // Certificates sharing a subject go into one set; an equal certificate passed twice is
        // stored once.
        caCerts.forEach { x509Certificate ->
            val subjectDN = x509Certificate.subjectX500Principal

            trustedCertsIndex
                .getOrPut(subjectDN) {
                    LinkedHashSet()
                }
                .add(x509Certificate)
        }

        this.certsByIssuer = trustedCertsIndex
    }

    override fun findIssuer(cert: X509Certificate): X509Certificate? {
        val candidateIssuers = certsByIssuer[cert.issuerX500Principal]

        // The issuer is the first candidate whose key verifies the certificate's signature.
        return candidateIssuers?.find { issuer ->
            try {
                cert.verify(issuer.publicKey)
                true
            } catch (e: Exception) {
                false
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        return other === this ||
                (other is IssuerCertificateIndex &&
                        other.certsByIssuer == this.certsByIssuer)
    }

    override fun hashCode(): Int {
        return certsByIssuer.hashCode()
    }
}
