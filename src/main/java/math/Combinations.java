/*
 * Provides static counting helpers built on binomial coefficients, all in int arithmetic.
 * countArrangements walks the entries of counts except the last. For each smaller value of an
 * entry it adds a binomial term, adjusted by the value bound and the inclusive flag.
 */
package math;

public final class Combinations {
	/**
	 * 组合运算隔离，不允许这个类直接实例化。
	 */
	private Combinations() {
	}
	/**
	 * 计算组合数 C(tNumbers, len)。
	 */
	private static int binomial(int tNumbers, int len) {
		// Multiplies the factors from tNumbers down past the larger of len and tNumbers-len,
		// dividing by 1..r along the way. For C(5,2): r=3 swaps to r=2 and len=3; i=5 gives 5/1=5,
		// i=4 gives 20/2=10. Each division is exact because a product of k consecutive integers is
		// divisible by k!.
		int r = tNumbers - len;
		// 让较大的一项作为被约去的阶乘，较小的一项作为分母阶乘
		if (r > len) {
			int s = r;
			r = len;
			len = s;
		}
		int ans = 1;
		int j = 1;
		for (int i = tNumbers; i > len; i--) {
			ans *= i;
			if (j <= r) {
				ans /= j++;
			}
		}
		while (j <= r) {
			ans /= j++;
		}
		return ans;
	}

	/**
	 * 根据 counts 中各项的取值累加计算对应的组合序号。
	 */
	public static int countArrangements(int[] counts, int value, boolean inclusive) {
		int total = 0;
		for (int c : counts) {
			total += c;
		}

		int length = counts.length;
		int n = 0;
		int stack = 0;
		for (int i = 0, limit = length - 1; i < limit; i++) {
			int digit = 1 << i;
			stack |= digit;
			int j = 1;
			for (; j < counts[i]; j++) {
				total -= j;

				int m = length - i;
				int r = total - 1;
				int t = binomial(r, m - 2);
				if (inclusive && stack == 0) {
					int half = m - 1;
					if (total - half >= half) {
						t -= binomial(total - m, m - 2);
					}
				}

				if (m - 1 > 1) {
					int sum = 0;
					for (int k = total - m + 2; k > value; k--) {
						int x = total - k - 1;
						int y = m - 3;
						int s = binomial(x, y);
						sum += s;
					}
					t -= sum * (limit - i);
				} else if (total > value) {
					t--;
				}
				n += t;
				stack &= ~digit;
				total += j;
			}
			total -= j;
		}
		return n;
	}
}
