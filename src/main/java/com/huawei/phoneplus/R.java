package com.huawei.phoneplus;

public final class R
{
}
