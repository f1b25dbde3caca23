/*
 * When run, calls onLog on the task's b with the task's a and the message's d(), e() and f().
 */
package com.vivo.push.task;

final class n_2 implements Runnable {
   final m b;
   final com.vivo.push.b.n_2 a;

   n_2(m task, com.vivo.push.b.n_2 message) {
      this.b = task;
      this.a = message;
   }

   @Override
   public final void run() {
      this.b.b.onLog(this.b.a, this.a.d(), this.a.e(), this.a.f());
   }
}
