package com.zennorix.huijiao.utils.report;

/** Judge reports under the name JudgeReport; the methods are report.HiidoReporter's. */
public class JudgeReport extends HiidoReporter {
}
