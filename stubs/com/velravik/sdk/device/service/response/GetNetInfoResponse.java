package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.constant.DnsType;
import com.velravik.sdk.device.constant.IpType;
import com.velravik.sdk.device.service.BaseCmdResponse;

/** Stand-in for the Velravik SDK's GetNetInfoResponse. */
public class GetNetInfoResponse extends BaseCmdResponse {
    private IpType ip_type;
    private DnsType dns_type;
    private String ipaddr;
    private String netmask;
    private String gateway;
    private String dns_name1;
    private String dns_name2;
    private int http_port;

    public IpType getIp_type() {
        return ip_type;
    }

    public void setIp_type(IpType ip_type) {
        this.ip_type = ip_type;
    }

    public DnsType getDns_type() {
        return dns_type;
    }

    public void setDns_type(DnsType dns_type) {
        this.dns_type = dns_type;
    }

    public String getIpaddr() {
        return ipaddr;
    }

    public void setIpaddr(String ipaddr) {
        this.ipaddr = ipaddr;
    }

    public String getNetmask() {
        return netmask;
    }

    public void setNetmask(String netmask) {
        this.netmask = netmask;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getDns_name1() {
        return dns_name1;
    }

    public void setDns_name1(String dns_name1) {
        this.dns_name1 = dns_name1;
    }

    public String getDns_name2() {
        return dns_name2;
    }

    public void setDns_name2(String dns_name2) {
        this.dns_name2 = dns_name2;
    }

    public int getHttp_port() {
        return http_port;
    }

    public void setHttp_port(int http_port) {
        this.http_port = http_port;
    }
}
