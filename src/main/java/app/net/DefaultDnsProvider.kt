/*
 * Implements DnsResolver with a constructor parameter that defaults to Dns.DEFAULT.
 */
package app.net

import app.dns.Dns
import app.dns.DnsResolver

class DefaultDnsProvider(defaultDns: Dns = Dns.DEFAULT) : DnsResolver
